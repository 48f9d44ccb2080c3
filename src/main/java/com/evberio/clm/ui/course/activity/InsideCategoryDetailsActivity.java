/*
 * Shows the courses of one category, either as a single course list or as tabs for its child
 * categories. onInitView reads the CategoryBean from the "category" extra, and setupView then
 * branches on its hasChild flag. Without children, a CourseListFragment for the category id is
 * placed in a FrameLayout built in code. With children, setupView styles a SlidingTabLayout and
 * requests the child list, and CategoryListCallback hands a non-empty result to updateTableLayout.
 * updateTableLayout then builds one tab and one CourseListFragment per child.
 */
package com.evberio.clm.ui.course.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;

import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.ui.util.ToastUtil;
import com.junlebao.clm.R;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.resource.biz.CourseBiz;
import com.evberio.clm.service.resource.biz.CourseBizImpl;
import com.evberio.clm.service.resource.entity.CategoryBean;
import com.evberio.clm.ui.base.BaseFragmentPageAdapter;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.course.fragment.CourseListFragment;
import com.evberio.clm.ui.dialog.LoadingDialog;
import com.evberio.clm.ui.view.sliding.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class InsideCategoryDetailsActivity extends BaseStyleActivity {

    private long mCategoryId;

    private CourseBiz mCourseBiz;

    LoadingDialog mLoadingDialog;

    private boolean mHasChild;

    // 二级页面
    private BaseFragmentPageAdapter mFragmentPageAdapter;

    private ViewPager mViewPager;

    SlidingTabLayout mSlidingTabLayout;

    @Override
    public void onInitView(Bundle savedInstanceState) {
        super.onInitView(savedInstanceState);
        CategoryBean categoryBean = (CategoryBean) getIntent().getSerializableExtra("category");
        // With no extra, mCategoryId stays 0 and mHasChild stays false, so setupView takes the
        // single-list branch with id 0.
        if (categoryBean != null) {
            mCategoryId = categoryBean.getId();
            mHasChild = categoryBean.hasChild();
            setTitleBarTitle(categoryBean.getName());
        }
        setupView();
    }

    private void setupView() {
        // The business object and the loading dialog are only created in this branch.
        // requestChildCategory and the callback depend on them, so neither may be reached from the
        // other branch.
        if (mHasChild) {
            mCourseBiz = CourseBizImpl.getInstance();
            setContentView(R.layout.activity_inside_category_detail);
            mSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tab);
            mViewPager = (ViewPager) findViewById(R.id.view_pager);
            mLoadingDialog = new LoadingDialog(this);
            mSlidingTabLayout.setCustomTabView(R.layout.sliding_tab_item_layout, R.id.tab_item_view);
            mSlidingTabLayout.setIndicatorHeight(2);
            Resources resources = getResources();
            mSlidingTabLayout.setBottomBorderThicknessColor(resources.getColor(R.color.line));
            mSlidingTabLayout.setSelectedIndicatorColors(resources.getColor(R.color.light_blue));
            requestChildCategory();
        } else {
            FrameLayout otherFrameLayout = new FrameLayout(this);
            // The FrameLayout gets the R.id.fragment_layout id so that the transaction below can
            // use it as the fragment container.
            otherFrameLayout.setId(R.id.fragment_layout);
            otherFrameLayout.setLayoutParams(new FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.MATCH_PARENT,
                    android.widget.FrameLayout.LayoutParams.MATCH_PARENT));
            setContentView(otherFrameLayout);
            CourseListFragment courseListFragment = CourseListFragment.newInstance(mCategoryId, "", "C");
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.fragment_layout, courseListFragment);
            fragmentTransaction.commit();
        }
    }

    private void requestChildCategory() {
        mLoadingDialog.show();
        mCourseBiz.getInsideCourseCategoryList(mCategoryId, mResponseCallback);
    }

    private ResponseCallback<List<CategoryBean>> mResponseCallback = new CategoryListCallback(this);

    /**
     * Titles and fragments are built in the same loop order, so title i labels fragment i. For
     * example, children A and B give tabs A and B, which show the lists for A's id and B's id.
     * setViewPager runs after the pager has its adapter, so the tab strip reads the filled pages.
     */
    final void updateTableLayout(List<CategoryBean> data) {
        List<CharSequence> titles = new ArrayList<CharSequence>();
        List<Fragment> fragments = new ArrayList<Fragment>();
        CourseListFragment courseListFragment;
        for (CategoryBean categoryBean : data) {
            courseListFragment = CourseListFragment.newInstance(categoryBean.getId(),"", "C");
            titles.add(categoryBean.getName());
            fragments.add(courseListFragment);
        }
        if (mFragmentPageAdapter == null) {
            mFragmentPageAdapter = new BaseFragmentPageAdapter(getSupportFragmentManager(), titles, fragments);
        }
        mViewPager.setAdapter(mFragmentPageAdapter);
        mSlidingTabLayout.setViewPager(mViewPager);
    }

    static class CategoryListCallback implements ResponseCallback<List<CategoryBean>> {
        final InsideCategoryDetailsActivity activity;

        CategoryListCallback(InsideCategoryDetailsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(Response<List<CategoryBean>> response) {
            List<CategoryBean> categories = response.getValues();
            // isFinishing keeps fragments from being added to a closing activity. An empty or null
            // child list leaves the pager with no pages.
            if (!activity.isFinishing() && categories != null && !categories.isEmpty()) {
                activity.updateTableLayout(categories);
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            // A failure only shows the message, and no tabs are built.
            ToastUtil.showCustomToast(activity, strMsg);
        }

        @Override
        public void onRequestFinish() {
            activity.mLoadingDialog.dismiss();
        }
    }
}
