/*
 * Hosts a two-page swipeable screen that lists shares, with a sliding tab strip above a ViewPager.
 * SharePagerAdapter takes its page count and titles from a string array and asks createFragment
 * for each page. createFragment builds a ShareListFragment once per position and keeps it in
 * mFragmentArray, which onDestroy empties. getCustomTabView styles each tab view for
 * SlidingTabLayout, and onCreate wires the layout before setting the title.
 */
package com.evberio.clm.ui.share.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.junlebao.clm.R;
import com.evberio.clm.ui.base.BaseFragment;
import com.evberio.clm.ui.base.PushActivity;
import com.evberio.clm.ui.share.fragment.ShareListFragment;
import com.evberio.clm.ui.view.sliding.SlidingTabLayout;

public class ShareActivity extends PushActivity implements
        SlidingTabLayout.TabItemView {
    /**
     * Direction flags passed to ShareListFragment and read by ShareAdapter to choose between the
     * sent-share and received-share row layout.
     */
    public static final int SHARE_FROM = 0;
    public static final int SHARE_WITH = 1;
    private static final int TAB_ITEM_TEXT_SIZE = 14;

    private ViewPager mViewPager;
    private SlidingTabLayout mSlidingTabLayout;
    /**
     * Page fragments cached by pager position so that repeated getItem calls for the same page
     * reuse one instance.
     */
    private SparseArray<BaseFragment> mFragmentArray = new SparseArray<>();

    public class SharePagerAdapter extends FragmentPagerAdapter {
        private String[] mTabTitle;
        private final ShareActivity activity;

        public SharePagerAdapter(ShareActivity activity, FragmentManager fm) {
            super(fm);
            this.activity = activity;
            // The page count is the length of this array, but createFragment builds fragments only
            // for positions 0 and 1.
            mTabTitle = activity.res.getStringArray(R.array.tabs_share);
        }

        @Override
        public int getCount() {
            return mTabTitle.length;
        }

        @Override
        public Fragment getItem(int position) {
            return activity.createFragment(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTabTitle[position];
        }
    }

    /**
     * Returns the cached fragment for the position, or creates and caches one; page 0 lists
     * SHARE_WITH data and page 1 lists SHARE_FROM data.
     */
    final BaseFragment createFragment(int position) {
        BaseFragment fragment = mFragmentArray.get(position);
        if (fragment == null) {
            switch (position) {
                case 0:
                    fragment = ShareListFragment.newInstance(SHARE_WITH);
                    break;
                case 1:
                    fragment = ShareListFragment.newInstance(SHARE_FROM);
                    break;

                default:
                    break;
            }
            // For a position other than 0 or 1 this stores null, so the lookup misses again on the
            // next call and null is returned.
            mFragmentArray.put(position, fragment);
        }
        return fragment;
    }

    private void initTitle() {
        setTitleBarTitle(R.string.share);
    }

    private void initView() {
        setContentView(R.layout.activity_share2);
        mViewPager = findViewById(R.id.vp_content);
        mSlidingTabLayout = findViewById(R.id.sliding_tab);
        // The adapter is given the support fragment manager so the pages' fragments are managed by
        // this activity.
        mViewPager.setAdapter(new SharePagerAdapter(this,
                getSupportFragmentManager()));

        // A zero-height indicator hides the selection bar, leaving the selector colour on the tab
        // text and the bottom border to show state.
        mSlidingTabLayout.setIndicatorHeight(0);
        mSlidingTabLayout.setBottomBorderThicknessColor(getResources().getColor(R.color.line));
        mSlidingTabLayout.setBottomBorderThicknessHeight(1);

        mSlidingTabLayout.setDividerColors(getResources().getColor(R.color.gray_c));
        mSlidingTabLayout.setDivider(true);
        mSlidingTabLayout.setCustomTabItem(this);

        mSlidingTabLayout.setViewPager(mViewPager);
    }

    @Override
    public View getCustomTabView() {
        // Starts from the layout's default tab view and overrides its size, colour and layout.
        TextView tab = mSlidingTabLayout.createDefaultTabView(this);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TAB_ITEM_TEXT_SIZE);
        // A colour state list, so the text colour follows the tab's selected state without extra
        // code.
        tab.setTextColor(getResources().getColorStateList(
                R.color.share_tab_item_selector));
        tab.setSingleLine();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // Weight 1 on every tab makes the tabs share the strip's width equally.
        lp.weight = 1;
        tab.setLayoutParams(lp);
        return tab;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView calls setContentView, so the views it looks up exist before any later setup
        // runs.
        initView();
        initTitle();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the cached fragments so they are not reused after this activity is gone.
        mFragmentArray.clear();
    }
}
