/*
 * Sends exam requests to the server asynchronously through one shared instance. Each public method
 * builds a CommonRequestBuilder from the endpoint URL in RequestUrlManager, the token parameters
 * from makerTokenMap, its own parameters, the caller's callback and a converter, then enqueues it.
 * Start and detail requests deliver an ExamBean through ExamQuestionConverter. The save, commit
 * and marking calls first turn the answer collection into a JSON array string, send it as the
 * "answers" parameter, and report a Void result through BaseCallConverter.
 */
package com.evberio.clm.service.exam.biz;

import android.util.Log;

import com.evberio.clm.service.BasicBizImpl;
import com.evberio.clm.service.exam.entity.ExamBean;
import com.evberio.clm.service.paper.entity.UserAnswers;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.protocol.converter.BaseCallConverter;
import com.evberio.clm.service.protocol.converter.ExamQuestionConverter;
import com.evberio.clm.service.protocol.request.CommonRequestBuilder;
import com.evberio.networklib.RequestBuilder;

import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 *<p/> 考试业务管理
 */
public class ExamBizImpl extends BasicBizImpl implements IExamBiz{

    /**
     * 自行考试
     */
    public static final int TRACE_TYPE_SELF = 1;

    /**
     * 考试任务
     */
    public static final int TRACE_TYPE_EXAM_TASK = 5;

    /**
     * Created eagerly when the class loads; since the constructor is private, getInstance returns
     * this same object to every caller.
     */
    private static IExamBiz sInstance = new ExamBizImpl();

    /**
     * 私有构造
     */
    private ExamBizImpl(){

    }

    /**
     * 获取实例
     *
     * @return 返回实例
     */
    public static IExamBiz getInstance(){
        return sInstance;
    }

    /**
     * 开始自行考试
     *
     * @param paperId 试卷id
     * @param callback 业务回调
     */
    @Override
    public void startSelfExam(long paperId, ResponseCallback<ExamBean> callback) {
        // traceType 1 marks a self-started exam, and no refId is sent, unlike startTaskExam.
        new CommonRequestBuilder<ExamBean>()
                .url(RequestUrlManager.getStartExamUrl())
                .addParams(makerTokenMap())
                .addParam("paperId", String.valueOf(paperId))
                .addParam("traceType", TRACE_TYPE_SELF)
                .callback(callback)
                .converter(new ExamQuestionConverter())
                .build()
                .enqueue();
    }

    /**
     * 考试任务
     *
     * @param paperId 试卷id
     * @param taskId 任务id
     * @param callback 业务回调
     */
    @Override
    public void startTaskExam(long paperId,long taskId, ResponseCallback<ExamBean> callback) {
        // The task id goes out as "refId" next to traceType 5, so the server can link this run to
        // the task.
        new CommonRequestBuilder<ExamBean>()
                .url(RequestUrlManager.getStartExamUrl())
                .addParams(makerTokenMap())
                .addParam("paperId", String.valueOf(paperId))
                .addParam("refId", String.valueOf(taskId))
                .addParam("traceType", TRACE_TYPE_EXAM_TASK)
                .callback(callback)
                .converter(new ExamQuestionConverter())
                .build()
                .enqueue();
    }

    /**
     * 获取考试详情信息
     *
     * @param traceId 考试运行id
     * @param isMark 是否批阅
     * @param callback 业务回调
     */
    @Override
    public void getExamDetails(final long traceId, boolean isMark, ResponseCallback<ExamBean> callback) {
        // The flag is sent as the string "0" or "1"; for example, isMark true gives "1".
        String isMarking = "0";
        if(isMark){
            isMarking = "1";
        }
        new CommonRequestBuilder<ExamBean>()
                .url(RequestUrlManager.getExamDetailsUrl())
                .addParams(makerTokenMap())
                .addParam("traceId", traceId)
                .addParam("isMarking", isMarking)
                .callback(callback)
                .converter(new ExamQuestionConverter())
                .build()
                .enqueue();
    }

    /**
     * 提交考试答案
     *
     * @param traceId 考试运行id
     * @param answers 答案
     * @param callback 业务回调
     */
    @Override
    public void commitExamAnswer(final long traceId, Collection<UserAnswers> answers, ResponseCallback<Void> callback){
        // The answers are serialized before the request is built; a null collection makes the
        // for-each loop in convertAnswerJson throw a NullPointerException.
        String answerJson = convertAnswerJson(answers);
        new CommonRequestBuilder<Void>()
                .url(RequestUrlManager.getCommitAnswerUrl())
                .addParams(makerTokenMap())
                .addParam("traceId", traceId)
                .addParam("answers", answerJson)
                .callback(callback)
                .converter(new BaseCallConverter<UserAnswers>(){
                })
                .build()
                .enqueue();
    }

    /**
     * 提交批阅信息
     *
     * @param traceId 考试运行id
     * @param isMark  提交批阅
     * @param answers 批阅答案
     * @param callback 业务回调
     */
    @Override
    public void commitMarking(final long traceId,boolean isMark,Collection<UserAnswers> answers, ResponseCallback<Void> callback){
        // Marking entries carry only questionId, isMark and markScore, not the answers themselves.
        String answerJson = convertMarkingJson(answers);
        // The builder is kept in a variable so that markingStatus can be added conditionally
        // before build is called.
        RequestBuilder builder = new CommonRequestBuilder<Void>()
                .url(RequestUrlManager.getCommitMarkingUrl())
                .addParams(makerTokenMap())
                .addParam("traceId", traceId)
                .addParam("answers", answerJson)
                .callback(callback)
                .converter(new BaseCallConverter<Void>(){
                });
        // "C" is sent only when isMark is true; otherwise the markingStatus parameter is left out
        // entirely.
        if (isMark) {
            builder.addParam("markingStatus", "C");
        }
        builder.build().enqueue();
    }

    /**
     * 保存答案
     *
     * @param traceId 考试运行id
     * @param answers 答案详情
     * @param callback 业务回调
     */
    @Override
    public void saveUserAnswer(final long traceId, Collection<UserAnswers> answers, ResponseCallback<Void> callback){
        // Uses the same answer JSON as commitExamAnswer but posts it to the save URL instead of
        // the commit URL.
        String answerJson = convertAnswerJson(answers);

        new CommonRequestBuilder<Void>()
                .url(RequestUrlManager.getSaveExamUrl())
                .addParams(makerTokenMap())
                .addParam("traceId", String.valueOf(traceId))
                .addParam("answers", answerJson)
                .callback(callback)
                .converter(new BaseCallConverter<Void>(){
                })
                .build()
                .enqueue();
    }

    /**
     * 转换用户答案结构
     *
     * @param userAnswers 答案
     * @return 返回答案string
     */
    private String convertAnswerJson(Collection<UserAnswers> userAnswers) {
        // Produces an array with one object per answer, for example
        // [{"questionId":12,"questionType":...,"answers":["A","C"]}].
        JSONArray ansArray = new JSONArray();
        try {
            for (UserAnswers item : userAnswers) {
                JSONObject json = new JSONObject();
                json.put("questionId", item.getQuestionId());
                json.put("questionType", item.getQuestionType());
                JSONArray array = new JSONArray();
                List<Object> answers = item.getInputAnswers();
                // When inputAnswers is null, the "answers" key is left out of that entry rather
                // than sent as an empty array.
                if (answers != null) {
                    for (Object p : answers) {
                        array.put(p);
                    }
                    json.put("answers", array);
                }
                ansArray.put(json);
            }
        } catch (JSONException e) {
            // After a failure, the entries added so far stay in ansArray, but the failing item and
            // every item after it are dropped; the request is still sent with this partial array.
            Log.e("", "Json fail.");
        }
        return ansArray.toString();
    }

    /**
     * 转换批阅结构json
     *
     * @param answers 用户答案
     * @return 返回json串
     */
    private String convertMarkingJson(Collection<UserAnswers> answers) {
        // Produces, for example, [{"questionId":7,"isMark":...,"markScore":...}], one object per
        // entry in answers.
        JSONArray ansArray = new JSONArray();
        try {
            for (UserAnswers p : answers) {
                JSONObject json = new JSONObject();
                json.put("questionId", p.getQuestionId());
                json.put("isMark", p.getIsMark());
                json.put("markScore", p.getMarkScore());
                ansArray.put(json);
            }
        } catch (JSONException e) {
            // As in convertAnswerJson, a JSONException stops the loop and returns only the entries
            // built before it.
            Log.e("", "Json fail.");
        }
        return ansArray.toString();
    }
}
