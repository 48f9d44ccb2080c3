/*
 * Turns a response body that must be a bare JSON array of test questions into QuestionBean
 * objects, each with its options and correct answers. It does not read the executeStatus envelope
 * that BaseCallConverter handles. responseConverter calls jsonToQuestions, which calls
 * json2Options and json2CorrentAnswer for each element. Any missing key or wrong type raises a
 * JSONException that ends the whole conversion as a NetworkException. The last list that parsed
 * successfully is kept in mQuestions for getResult.
 */
package com.evberio.clm.service.protocol.converter;

import android.util.Log;

import com.evberio.clm.service.resource.entity.OptionBean;
import com.evberio.clm.service.resource.entity.QuestionBean;
import com.evberio.networklib.ResponseConverter;
import com.evberio.networklib.NetworkException;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 平台在线测试。
 */
public class CourseTestConverter extends ResponseConverter<List<QuestionBean>> {

    private static final String TAG = CourseTestConverter.class.getSimpleName();

    /**
     * 平台在线测试得到的数据
     */
    private List<QuestionBean> mQuestions;

    /**
     * ==============================
     *     函数用于获取服务响应后解析的数据
     * ==============================
     */

    @Override
    public List<QuestionBean> responseConverter(Response originalResponse, String responseContent) throws NetworkException {
        try {
            // mQuestions is set only after parsing succeeds, so a failed conversion leaves the
            // earlier result in place.
            mQuestions = jsonToQuestions(responseContent);
            return mQuestions;
        } catch (JSONException e) {
            String errorMsg = e.getMessage();
            Log.e(TAG, errorMsg);
            // The JSON error message, which may be null, is passed on as the NetworkException
            // message together with the cause.
            throw new NetworkException(errorMsg, e);
        }
    }

    /**
     * 函数调用获取平台在线测试数据结果
     * @param jsonString 解析平台在线测试的字串
     * @return 返回平台在线测试的结果
     * @throws JSONException
     */
    private List<QuestionBean> jsonToQuestions(String jsonString) throws JSONException {
        // An empty array "[]" produces null rather than an empty list, and callers get that null
        // from both responseConverter and getResult.
        List<QuestionBean> results = null;
        JSONArray questionsArray = new JSONArray(jsonString);
        int count = questionsArray.length();
        if (count > 0) {
            results = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                JSONObject questionObj = questionsArray.getJSONObject(i);
                QuestionBean question = new QuestionBean();
                // All five keys are required; getString and getInt throw when a key is absent, so
                // a single incomplete question fails the whole array.
                question.setTitle(questionObj.getString("AskContent"));
                question.setSequence(questionObj.getInt("QuestionSeq"));
                question.setType(questionObj.getString("QuestionType"));
                question.setScore(questionObj.getInt("Score"));
                // Options and answers are read from the same question object, so each question
                // must also contain "AnswersItem" and "CorrectAnswer" arrays.
                question.setOptions(json2Options(questionObj));
                question.setCorrectAnswers(json2CorrentAnswer(questionObj));
                // 添加平台在线测试得到的结果
                results.add(question);
            }
        }
        return results;
    }

    /**
     * 函数调用解析得到平台在线测试的选项
     * @param questionObj 需要解析的json数据对象
     * @return 返回解析得到后的平台在线测试选项
     * @throws JSONException
     */
    private List<OptionBean> json2Options(JSONObject questionObj) throws JSONException {
        List<OptionBean> options = null;
        // getJSONArray throws when "AnswersItem" is missing or is not an array. An empty array
        // gives null options.
        JSONArray optionsArray = questionObj.getJSONArray("AnswersItem");
        if (optionsArray != null && optionsArray.length() > 0) {
            options = new ArrayList<>();
            int count = optionsArray.length();
            for (int j = 0; j < count; j++) {
                JSONObject option = optionsArray.getJSONObject(j);
                OptionBean optionBean = new OptionBean();
                optionBean.setKey(option.getString("Key"));
                optionBean.setValue(option.getString("Value"));
                options.add(optionBean);
            }
        }
        return options;
    }

    /**
     * 函数调用解析得到平台在线测试的正确答案
     * @param questionObj 需要解析的json数据对象
     * @return 返回解析得到后的平台在线测试正确答案
     * @throws JSONException
     */
    private String[] json2CorrentAnswer(JSONObject questionObj) throws JSONException {
        String[] correctAnswers = null;
        // The answers are copied in their original order; for example, ["A","C"] becomes
        // {"A","C"}. An empty array gives a null array, and each element is read as text by
        // getString.
        JSONArray answersArray = questionObj.getJSONArray("CorrectAnswer");
        if (answersArray != null && answersArray.length() > 0) {
            correctAnswers = new String[answersArray.length()];
            int count = answersArray.length();
            for (int k = 0; k < count; k++) {
                correctAnswers[k] = answersArray.getString(k);
            }
        }
        return correctAnswers;
    }

    @Override
    public List<QuestionBean> getResult() {
        // Holds null until the first successful conversion.
        return mQuestions;
    }

}
