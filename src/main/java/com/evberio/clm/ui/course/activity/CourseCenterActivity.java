/*
 * Course center screen with three tabbed course lists in a ViewPager, plus search and category
 * buttons in the title bar. onInitView reads the title and origin type from the intent and
 * restores the saved tab index. It then runs initData, initView and initEvent in that order.
 * initView needs the fragment list and pager adapter built by initData. initEvent needs the search
 * and category views that initRightMenu, called at the end of initView, looks up. The current tab
 * is read from the pager on save so it can be selected again after recreation.
 */
package com.evberio.clm.ui.course.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.junlebao.clm.R;
import com.evberio.clm.ui.base.BaseFragmentPageAdapter;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.course.fragment.CourseListFragment;
import com.evberio.clm.ui.search.activity.SearchActivity;
import com.evberio.clm.ui.view.sliding.SlidingTabLayout;
import com.evberio.clm.ui.view.titlebar.TitleBarLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程中心
 *
 */
public class CourseCenterActivity extends BaseStyleActivity implements SlidingTabLayout.TabItemView {

    public static final String KEY_TITLE = "title";

    private static final String KEY_CURRENT_INDEX = "current_index";

    private ViewPager mCourseCenterPager;

    private SlidingTabLayout mSlidingTabLayout;

    private BaseFragmentPageAdapter mBaseFragmentPageAdapter;

    private List<Fragment> mFragments;

    private CourseListFragment mNewCourseFragment;

    private CourseListFragment mRecommendFragment;

    private CourseListFragment mHotFragment;

    private FragmentManager mFragmentManager;

    private View mClassificationView;

    private View mSearchView;

    private int mCurrentIndex;

    String mOriginType;

    private void initData() {
        mFragments = new ArrayList<>();
        // The three fragments differ only in the letter code passed in; all share -1 and the
        // intent's origin type.
        mNewCourseFragment = CourseListFragment.newInstance(-1, "N", mOriginType);
        mRecommendFragment = CourseListFragment.newInstance(-1, "P", mOriginType);
        mHotFragment = CourseListFragment.newInstance(-1, "R", mOriginType);
        mFragments.add(mNewCourseFragment);
        mFragments.add(mRecommendFragment);
        mFragments.add(mHotFragment);
        mFragmentManager = getSupportFragmentManager();
        mBaseFragmentPageAdapter = new BaseFragmentPageAdapter(mFragmentManager);
        mBaseFragmentPageAdapter.setFragments(mFragments);
        // Titles come from a string array and are paired with the fragments by position, so their
        // order follows N, P, R.
        mBaseFragmentPageAdapter.setTitles(getResources().getStringArray(R.array.category_arrays));
    }

    private void initRightMenu() {
        setDisplayRightMenu(true);
        TitleBarLayout titleBarLayout = getTitleBarLayout();
        View rightMenuView = View.inflate(this, R.layout.view_title_seach, null);
        mSearchView = rightMenuView.findViewById(R.id.search_view);
        mClassificationView = rightMenuView.findViewById(R.id.classification_view);
        titleBarLayout.setRightCustomView(rightMenuView);
    }

    //实现这个方法设置每个tab的样式
    @Override
    public View getCustomTabView() {
        // Each tab takes weight 1, so the tabs share the leftover width equally.
        TextView tv = mSlidingTabLayout.createDefaultTabView(this);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        tv.setTextColor((getResources().getColorStateList(R.color.course_tab_text_color_selector)));
        tv.setSingleLine();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        params.weight = 1;
        tv.setLayoutParams(params);
        return tv;
    }

    public void initEvent() {
        mSearchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoActivity(SearchActivity.class);
            }
        });

        mClassificationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoActivity(CourseAllActivity.class);
            }
        });
    }

    public void initView() {
        mSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.course_center_tab);
        mCourseCenterPager = (ViewPager) findViewById(R.id.course_center_vp);
        mSlidingTabLayout.setCustomTabItem(this);
        mSlidingTabLayout.setIndicatorHeight(2);
        Resources resources = getResources();
        mSlidingTabLayout.setBottomBorderThicknessColor(resources.getColor(R.color.line));
        mSlidingTabLayout.setSelectedIndicatorColors(resources.getColor(R.color.light_blue));
        // The offscreen limit equals the page count, so all three list pages stay alive when the
        // user switches tabs.
        mCourseCenterPager.setOffscreenPageLimit(mFragments.size());
        mCourseCenterPager.setAdapter(mBaseFragmentPageAdapter);
        mSlidingTabLayout.setViewPager(mCourseCenterPager);
        // 选中其中一页
        mSlidingTabLayout.setCurrentItem(mCurrentIndex);
        initRightMenu();
    }

    @Override
    public void onInitView(Bundle savedInstanceState) {
        super.onInitView(savedInstanceState);
        setContentView(R.layout.activity_course_center);
        Intent intent = getIntent();
        setTitleBarTitle(intent.getStringExtra(KEY_TITLE));
        mOriginType = intent.getStringExtra("originType");
        // On a fresh start the field keeps its default of 0, so the first tab is selected.
        if (savedInstanceState != null) {
            mCurrentIndex = savedInstanceState.getInt(KEY_CURRENT_INDEX, 0);
        }
        initData();
        initView();
        initEvent();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Taken from the pager at save time, so a tab the user chose by swiping is also
        // remembered.
        mCurrentIndex = mCourseCenterPager.getCurrentItem();
        if (outState != null) {
            outState.putInt(KEY_CURRENT_INDEX, mCurrentIndex);
        }
    }
}
