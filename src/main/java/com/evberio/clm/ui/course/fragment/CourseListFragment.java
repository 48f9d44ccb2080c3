/*
 * Passes all course-list work to a CourseListManager. newInstance stores searchType, category and
 * originType in the arguments. onCreate builds the manager and gives it the saved state and then
 * those arguments. The view comes from the manager's loadCourseList, and onDestroy is forwarded to
 * it.
 */
package com.evberio.clm.ui.course.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evberio.clm.ui.base.BaseFragment;
import com.evberio.clm.ui.course.CourseListManager;

/**
 * 课程列表
 */
public class CourseListFragment extends BaseFragment {

    private final static String TAG = CourseListFragment.class.getSimpleName();
    private CourseListManager mCourseListManager;

    /**
     * @param searchType 搜索类别
     * @param category   分类
     * @return 新建一个对象
     */
    public static CourseListFragment newInstance(long category, String searchType,
                                                 String originType) {
        CourseListFragment fragment = new CourseListFragment();
        Bundle args = new Bundle();
        // These keys are read back only through the manager, which receives the whole Bundle in
        // onCreate.
        args.putString("searchType", searchType);
        args.putLong("category", category);
        args.putString("originType", originType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in onCreate, so it exists before onLoadView asks it for the list view.
        mCourseListManager = new CourseListManager(getContext());
        mCourseListManager.onCreate(savedInstanceState);
        mCourseListManager.setArguments(getArguments());
    }

    @Override
    public View onLoadView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
        return mCourseListManager.loadCourseList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mCourseListManager.onDestroy();
    }

}
