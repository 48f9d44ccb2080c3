package com.evberio.clm.service.exam.biz;

import com.evberio.clm.service.exam.entity.ExamBean;
import com.evberio.clm.service.paper.entity.UserAnswers;
import com.evberio.clm.service.protocol.ResponseCallback;

import java.util.Collection;

/**
 *
 *<p/> 考试接口
 */
public interface IExamBiz {

    /**
     * 开始自行考试
     *
     * @param paperId 试卷id
     * @param callback 业务回调
     */
    void startSelfExam(long paperId, ResponseCallback<ExamBean> callback);

    /**
     * 开始考试任务
     *
     * @param paperId 试卷id
     * @param taskId 任务id
     * @param callback 业务回调
     */
    void startTaskExam(long paperId,long taskId, ResponseCallback<ExamBean> callback);

    /**
     * 获取考试详情信息
     *
     * @param traceId 考试运行id
     * @param isMark 是否批阅
     * @param callback 业务回调
     */
    void getExamDetails(long traceId,boolean isMark, ResponseCallback<ExamBean> callback);

    /**
     * 提交考试答案
     *
     * @param traceId 考试运行id
     * @param answers 答案
     * @param callback 业务回调
     */
    void commitExamAnswer(long traceId,Collection<UserAnswers> answers, ResponseCallback<Void> callback);

    /**
     * 保存答案
     *
     * @param traceId 考试运行id
     * @param answers 答案详情
     * @param callback 业务回调
     */
    void saveUserAnswer(long traceId,Collection<UserAnswers> answers, ResponseCallback<Void> callback);

    /**
     * 提交批阅信息
     *
     * @param traceId 考试运行id
     * @param isMark  是否批阅
     * @param answers 批阅答案
     * @param callback 业务回调
     */
    void commitMarking(long traceId,boolean isMark, Collection<UserAnswers> answers, ResponseCallback<Void> callback);

}
