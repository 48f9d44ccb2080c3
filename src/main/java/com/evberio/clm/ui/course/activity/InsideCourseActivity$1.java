package com.evberio.clm.ui.course.activity;

import com.evberio.clm.service.protocol.PageResponse;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.converter.PageConverter.PageResponseCallback;
import com.evberio.clm.service.resource.entity.CourseBean;
import com.evberio.clm.ui.util.ToastUtil;

import java.util.List;

class InsideCourseActivity$1 implements PageResponseCallback<CourseBean> {
    final InsideCourseActivity activity;

    final int pageNo;

    InsideCourseActivity$1(InsideCourseActivity activity, int pageNo) {
        this.activity = activity;
        this.pageNo = pageNo;
    }

    @Override
    public void onSuccess(Response<PageResponse<CourseBean>> response) {
        PageResponse<CourseBean> pageResponse = response.getValues();
        if (pageResponse != null) {
            // Pull-to-load stays enabled only while the server reports a next page.
            activity.mXListView.setPullLoadEnable(pageResponse.hasNext());
            List<CourseBean> courses = pageResponse.getResult();
            // Page 1 replaces the list. mPageNo is always the next page to ask for.
            if (pageNo == 1) {
                activity.mPageNo = 1;
                activity.mCourseArr.clear();
            }
            if (courses != null && courses.size() > 0) {
                activity.mPageNo++;
                activity.mCourseArr.addAll(courses);
            }
            activity.mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        ToastUtil.showCustomToast(activity, strMsg);
    }

    @Override
    public void onRequestFinish() {
        activity.mXListView.stopRefresh();
        activity.mXListView.stopLoadMore();
        activity.mLoadingDialog.dismiss();
    }
}
