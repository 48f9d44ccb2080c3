/*
 * Holds one exam run as delivered to ExamBizImpl's start and detail callbacks: the paper, timing,
 * status, score and the user's answers. Apart from findUserAnswerById, which looks up an answer in
 * userAnswers, it only stores and returns values through plain getters and setters. Two answer
 * lists are kept apart, userAnswers and markingUserAnswers, and a lookup by id searches only the
 * first.
 */
package com.evberio.clm.service.exam.entity;

import com.evberio.clm.service.bean.base.BaseBean;
import com.evberio.clm.service.paper.entity.PaperDetails;
import com.evberio.clm.service.paper.entity.UserAnswers;

import java.util.List;

/**
 *<p/> 考试实体
 */
public class ExamBean extends BaseBean {

    /**
     * Fixes the serialized form's version, so instances serialized before a field change can still
     * be read; change it only when old serialized data should be rejected.
     */
    private static final long serialVersionUID = 7622747473939270298L;

    private long id;

    private String paperName;

    /**
     * Run id of the same long type that ExamBizImpl's getExamDetails, saveUserAnswer,
     * commitExamAnswer and commitMarking take as traceId.
     */
    private long traceId;

    private long leftTime;

    private long categoryId;//分类id

    private String categoryName;//分类名称

    private String startDate;//开始时间

    private String endDate;//结束时间

    private String status;//状态

    private String examStatus;//考试状态

    private int score;//总分

    private boolean isExamPass;//是否及格

    private int questionNumber;//题数

    private String isContainSubjective;

    private List<UserAnswers> userAnswers;

    /**
     * Its accessors are named getMarkUserAnswers and setMarkUserAnswers, not after the field, so
     * search for those names when tracing its use.
     */
    private List<UserAnswers> markingUserAnswers;//批阅用户答案

    private PaperDetails paper;

    public PaperDetails getPaper() {
        return paper;
    }

    public void setPaper(PaperDetails paper) {
        this.paper = paper;
    }

    public String getPaperName() {
        return paperName;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public long getTraceId() {
        return traceId;
    }

    public void setTraceId(long traceId) {
        this.traceId = traceId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getLeftTime() {
        return leftTime;
    }

    public void setLeftTime(long leftTime) {
        this.leftTime = leftTime;
    }

    public boolean isExamPass() {
        return isExamPass;
    }

    public void setExamPass(boolean examPass) {
        isExamPass = examPass;
    }

    public String getExamStatus() {
        return examStatus;
    }

    public void setExamStatus(String examStatus) {
        this.examStatus = examStatus;
    }

    public String getIsContainSubjective() {
        return isContainSubjective;
    }

    public void setIsContainSubjective(String isContainSubjective) {
        this.isContainSubjective = isContainSubjective;
    }

    public List<UserAnswers> getUserAnswers() {
        return userAnswers;
    }

    public void setUserAnswers(List<UserAnswers> userAnswers) {
        this.userAnswers = userAnswers;
    }

    public int getQuestionNumber() {
        return questionNumber;
    }

    public void setQuestionNumber(int questionNumber) {
        this.questionNumber = questionNumber;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<UserAnswers> getMarkUserAnswers() {
        return markingUserAnswers;
    }

    public void setMarkUserAnswers(List<UserAnswers> markingUserAnswers) {
        this.markingUserAnswers = markingUserAnswers;
    }

    /**
     * 根据QuestionId 选择试题
     *
     * @param questionId 试题id
     * @return 对应的用户答案，没有则为null
     */
    public UserAnswers findUserAnswerById(long questionId) {
        // userAnswers must be set first, since a null list makes this for-each throw a
        // NullPointerException. The search is linear and returns the first match: with answers for
        // questions 3, 7, 7, asking for 7 returns the earlier entry, and asking for 9 returns
        // null.
        for (UserAnswers a : this.userAnswers) {
            if (a.getQuestionId() == questionId) {
                return a;
            }
        }
        return null;
    }
}
