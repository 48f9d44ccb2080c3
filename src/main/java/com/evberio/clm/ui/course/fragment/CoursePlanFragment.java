/*
 * Lists plan resources supplied by an OnOverInit callback and opens the course detail screen when
 * a row is tapped, passing the fragment's source along. postData must be called before the view is
 * created, because initData reads the callback once when it fills the list. Without a callback the
 * list is empty.
 */
package com.evberio.clm.ui.course.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.junlebao.clm.R;
import com.evberio.clm.service.resource.entity.PlaneResourcesBean;
import com.evberio.clm.ui.base.BaseFragment;
import com.evberio.clm.ui.course.adapter.CoursePlanAdapter;

import app.navigation.CourseNavigator;

import java.util.ArrayList;
import java.util.List;

public class CoursePlanFragment extends BaseFragment {

    String mSource;
    /**
     * Shared by the adapter and the click handler, so row positions map straight to this list.
     */
    List<PlaneResourcesBean> mList;
    private CoursePlanAdapter mAdapter;
    ListView mListView;

    private OnOverInit mOnOverInit;

    public static CoursePlanFragment newInstance(String source) {
        Bundle bundle = new Bundle();
        bundle.putString("source", source);
        CoursePlanFragment coursePlanFragment = new CoursePlanFragment();
        coursePlanFragment.setArguments(bundle);
        return coursePlanFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSource = getArguments().getString("source");
    }

    public void postData(OnOverInit onOverInit) {
        // Only stored here; it is read once in initData, so setting it later does not refresh the
        // rows.
        this.mOnOverInit = onOverInit;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mAdapter.clear();
    }

    @Override
    public View onLoadView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.common_list, null);
        initView(view);
        initEvent();
        initData();
        return view;
    }

    private void initData() {
        mList = new ArrayList<>();
        if (mOnOverInit != null) {
            // Copies the callback's result into a new list, so a later change to the returned list
            // does not show in the rows.
            mList.addAll(mOnOverInit.onOver());
        }
        mAdapter = new CoursePlanAdapter(getContext(), mList);
        mListView.setAdapter(mAdapter);
    }

    private void initEvent() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header views are subtracted to get the data index. None are added here, so
                // position 3 maps to index 3.
                PlaneResourcesBean planeResourcesBean = mList.get(position - mListView.getHeaderViewsCount());
                Intent intent = CourseNavigator.createCourseDetailIntent(getActivity(), planeResourcesBean.resourceId,
                        planeResourcesBean.originType, mSource);
                intent.putExtra("bottomStatus", -1);
                startActivity(intent);
            }
        });
    }

    private void initView(View view) {
        mListView = (ListView) view.findViewById(R.id.common_list);
        // Removes separators between rows and uses common_item_background for the pressed state.
        mListView.setDivider(null);
        mListView.setDividerHeight(0);

        mListView.setSelector(R.drawable.common_item_background);
    }

    public interface OnOverInit {
        List<PlaneResourcesBean> onOver();
    }

}
