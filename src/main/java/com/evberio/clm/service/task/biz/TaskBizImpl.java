/*
 * Implements the task queries as network requests. Each method adds the token parameters from
 * makerTokenMap, attaches the caller's callback and a converter, then enqueues the request so that
 * it runs asynchronously. Detail calls use CommonRequestBuilder with a BaseCallConverter. List
 * calls use PageRequestBuilder with a PageConverter and the given page number and size. A status
 * filter is sent only when the list is non-empty. The learning list also post-processes each
 * parsed item to fill in course status.
 */
package com.evberio.clm.service.task.biz;

import com.evberio.clm.service.BasicBizImpl;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.protocol.converter.BaseCallConverter;
import com.evberio.clm.service.protocol.converter.PageConverter;
import com.evberio.clm.service.protocol.request.CommonRequestBuilder;
import com.evberio.clm.service.protocol.request.PageRequestBuilder;
import com.evberio.clm.service.resource.CourseStatus;
import com.evberio.clm.service.task.entity.ExamTask;
import com.evberio.clm.service.task.entity.ExamTaskDetails;
import com.evberio.clm.service.task.entity.LearnBean;
import com.evberio.clm.service.task.entity.StudyTask;
import com.evberio.clm.service.task.entity.StudyTaskDetails;
import com.evberio.networklib.RequestBuilder;

import java.util.List;

public class TaskBizImpl extends BasicBizImpl implements ITaskBiz {
	/**
	 * Eagerly created singleton, exposed only through the interface type.
	 */
	private static ITaskBiz sInstance = new TaskBizImpl();

	private TaskBizImpl() {

	}

	public static ITaskBiz getInstance() {
		return sInstance;
	}

	@Override
	public void getStudyTaskDetails(long taskId, ResponseCallback<StudyTaskDetails> callback) {
		// The study task id is sent as a string, while getExamTaskDetails passes its id as a long
		// under the same "taskId" key.
		new CommonRequestBuilder<StudyTaskDetails>()
				.url(RequestUrlManager.getTaskDetailsForNewUrl())
				.addParams(makerTokenMap())
				.addParam("taskId", String.valueOf(taskId))
				.callback(callback)
				.converter(new BaseCallConverter<StudyTaskDetails>() {
				})
				.build()
				.enqueue();
	}

	@Override
	public void getStudyTasks(List<String> status, int pageNo, int pageSize, PageConverter.PageResponseCallback<StudyTask> callback) {
		RequestBuilder builder =
				new PageRequestBuilder<StudyTask>(pageNo, pageSize)
						.url(RequestUrlManager.getTasksUrl())
						.addParams(makerTokenMap())
						.callback(callback)
						.converter(new PageConverter<StudyTask>() {
						});
		// A null or empty status list adds no "status" parameter, so the request carries no status
		// filter.
		if (status != null && status.size() > 0) {
			builder.addParam("status", status);
		}
		builder.build().enqueue();
	}

	@Override
	public void getExamTaskDetails(long examId, ResponseCallback<ExamTaskDetails> callback) {
		new CommonRequestBuilder<ExamTaskDetails>()
				.url(RequestUrlManager.getExamTaskDetailUrl())
				.addParams(makerTokenMap())
				.addParam("taskId", examId)
				.callback(callback)
				.converter(new BaseCallConverter<ExamTaskDetails>() {
				})
				.build()
				.enqueue();
	}

	@Override
	public void getExamTasks(List<String> status, int pageNo, int pageSize, PageConverter.PageResponseCallback<ExamTask> callback) {
		RequestBuilder builder =
				new PageRequestBuilder<ExamTask>(pageNo, pageSize)
						.url(RequestUrlManager.getExamTasksUrl())
						.addParams(makerTokenMap())
						.callback(callback)
						.converter(new PageConverter<ExamTask>() {
						});
		if (status != null && status.size() > 0) {
			builder.addParam("status", status);
		}
		builder.build().enqueue();
	}

	@Override
	public void getMyLearnList(int pageNo, int pageSize, PageConverter.PageResponseCallback<LearnBean> callback) {

		// The converter's per-item hook runs after each LearnBean is parsed, before results reach
		// the callback.
		new PageRequestBuilder<LearnBean>(pageNo, pageSize)
				.url(RequestUrlManager.getMyLearnListUrl())
				.addParams(makerTokenMap())
				.callback(callback)
				.converter(new PageConverter<LearnBean>() {
					@Override
					protected void onParseItemFinish(int index, LearnBean bean) {
						super.onParseItemFinish(index, bean);
						LearnBean.Activity activity = bean.getActivity();
						// Only activities whose type is "F" are touched; the course status for
						// these is derived from the course's status, origin type and hidden flag.
						if (activity != null &&
								"F".equals(activity.activityType)) {
							LearnBean.Course course = activity.course;
							course.courseStatus =
									CourseStatus.checkCourseStatus(course.status,
											course.originType,
											course.isHidden);
						}
					}
				})
				.build()
				.enqueue();
	}
}
