/*
 * Lists inside courses ten per page, with pull-to-refresh and pull-to-load-more, and opens a
 * course's detail screen on tap. BaseXListActivity drives the hooks: initView creates the loading
 * dialog, initData creates the list and asks for page 1, and initAdapter wraps that same list.
 * Each request carries its own CoursePageCallback holding the page number it asked for, so the
 * callback knows whether to replace the list or append to it. mPageNo is shared between the
 * callback, which advances it, and onLoadMore, which reads it.
 */
package com.evberio.clm.ui.course.activity;

import android.content.Intent;
import android.view.View;
import android.app.Dialog;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.evberio.clm.service.protocol.PageResponse;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.converter.PageConverter.PageResponseCallback;
import com.evberio.clm.ui.util.ToastUtil;
import com.junlebao.clm.R;
import com.evberio.clm.service.resource.biz.CourseBiz;
import com.evberio.clm.service.resource.biz.CourseBizImpl;
import com.evberio.clm.service.resource.entity.CourseBean;
import com.evberio.clm.ui.base.BaseXListActivity;
import com.evberio.clm.ui.course.adapter.CourseAdapter;
import com.evberio.clm.ui.util.DialogUtil;

import java.util.ArrayList;
import java.util.List;

import app.navigation.CourseNavigator;

public class InsideCourseActivity extends BaseXListActivity {

    private CourseBiz courseBiz;

    Dialog mLoadingDialog;

    CourseAdapter mAdapter;

    /**
     * This list is shared with CourseAdapter, so callbacks change it in place and then notify the
     * adapter. It must be set before initAdapter runs.
     */
    List<CourseBean> mCourseArr;

    /**
     * Next page to request. It starts at 1 and is reset to 1 whenever a page-1 response arrives.
     */
    int mPageNo = 1;

    @Override
    public void initData() {
        courseBiz = CourseBizImpl.getInstance();
        mCourseArr = new ArrayList<CourseBean>();
        // mLoadingDialog comes from initView, so initView must have run before this.
        mLoadingDialog.show();
        getInsideCourseList(1);
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBarTitle(R.string.inside_course);
        mXListView.setPullLoadEnable(false);
        findViewById(R.id.loading_layout).setVisibility(View.GONE);
        mLoadingDialog = DialogUtil.createLoadingDialog(this);
    }

    private void getInsideCourseList(int pageNo) {
        // Asks for pageNo with a page size of 10; the other arguments are the same on every call.
        courseBiz.getInsideCourseList(pageNo, 10, -1L, "N", false,
                new CoursePageCallback(this, pageNo));
    }

    @Override
    public BaseAdapter initAdapter() {
        mAdapter = new CourseAdapter(this, mCourseArr);
        return mAdapter;
    }
    @Override
    public AdapterView.OnItemClickListener initOnItemCLickListener() {
        return new CourseItemClickListener(this);
    }

    @Override
    public int inflateLayout() {
        return R.layout.common_xlist_layout;
    }

    @Override
    public void onRefresh() {
        getInsideCourseList(1);
    }

    @Override
    public void onLoadMore() {
        getInsideCourseList(mPageNo);
    }

    static class CoursePageCallback implements PageResponseCallback<CourseBean> {
        final InsideCourseActivity activity;

        final int pageNo;

        CoursePageCallback(InsideCourseActivity activity, int pageNo) {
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
                // Trace: a refresh that returns 10 courses resets mPageNo to 1, clears the list,
                // then bumps mPageNo to 2, so the next load-more asks for page 2. An empty page
                // leaves mPageNo unchanged, so the same page is asked for again.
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

    static class CourseItemClickListener implements AdapterView.OnItemClickListener {
        final InsideCourseActivity activity;

        CourseItemClickListener(InsideCourseActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The tapped position counts header views, so the header count is subtracted to index
            // mCourseArr. For example, with one header, position 1 is the first course.
            CourseBean courseBean = activity.mCourseArr.get(position - activity.mXListView.getHeaderViewsCount());
            if (courseBean != null) {
                Intent i = CourseNavigator.createCourseDetailIntent(activity, courseBean.getId(), courseBean.getOriginType(), "C");
                i.putExtra("className", courseBean);
                i.putExtra("bottomStatus", -1);
                activity.startActivity(i);
            }
        }
    }
}
