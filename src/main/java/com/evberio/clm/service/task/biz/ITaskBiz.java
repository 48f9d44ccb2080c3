/*
 * Sets the contract for fetching study tasks, exam tasks and the user's learning list. Detail
 * lookups take an id. List lookups take a page number and a page size, plus an optional list of
 * status filters for tasks. Results come back through the given callbacks rather than as return
 * values.
 */
package com.evberio.clm.service.task.biz;

import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.protocol.converter.PageConverter;
import com.evberio.clm.service.task.entity.ExamTask;
import com.evberio.clm.service.task.entity.ExamTaskDetails;
import com.evberio.clm.service.task.entity.LearnBean;
import com.evberio.clm.service.task.entity.StudyTask;
import com.evberio.clm.service.task.entity.StudyTaskDetails;

import java.util.List;

/**
 * List methods use page-aware callbacks so that callers receive paged results.
 */
public interface ITaskBiz {
    /**
     * 获取任务详情
     */
    void getStudyTaskDetails(long taskId, ResponseCallback<StudyTaskDetails> callback);

    /**
     * 获取任务列表
     */
    void getStudyTasks(List<String> status, int pageNo, int pageSize,
                       PageConverter.PageResponseCallback<StudyTask> callback);

    /**
     * 获取考试详情
     */
    void getExamTaskDetails(long examId, ResponseCallback<ExamTaskDetails> callback);

    /**
     * 获取考试任务列表
     */
    void getExamTasks(List<String> status, int pageNo, int pageSize,
                      PageConverter.PageResponseCallback<ExamTask> callback);
    /**
     * 获取我的学习列表
     */
    void getMyLearnList(int pageNo, int pageSize, PageConverter.PageResponseCallback<LearnBean> callback);
}
