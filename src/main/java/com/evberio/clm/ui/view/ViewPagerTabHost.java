/*
 * Joins a TabHost to a ViewPager. Each added tab gets an empty placeholder view, while its
 * fragment is created lazily by the inner adapter as a pager page. Tab changes move the pager
 * through onTabChanged, and page selections move the tab through onPageSelected, so the two stay
 * in step. setup must run before addTab, because addTab notifies the adapter that setup creates.
 * Fragment attach, add and detach calls are gathered in one transaction per pager update and
 * committed in finishUpdate.
 */
package com.evberio.clm.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import java.util.ArrayList;
import java.util.List;

/**
 * TabHost whose tab contents are fragments shown in a ViewPager; tabs and pages follow each
 * other. Each fragment is added under its TabSpec's tag, so it can be found again with
 * FragmentManager.findFragmentByTag(tag).
 */
public class ViewPagerTabHost extends TabHost implements TabHost.OnTabChangeListener,
        ViewPager.OnPageChangeListener {

    /**
     * Tab descriptions in tab order. A tab's index here is both its TabHost index and its pager
     * position, and the adapter reads its count and fragments from this list.
     */
    private final List<TabInfo> mTabs = new ArrayList<>();
    private Context mContext;
    private FragmentManager mFragmentManager;
    private ViewPager mViewPager;
    private TabsAdapter mAdapter;
    /**
     * -1 means no limit has been requested. A value set before setup is stored and applied once
     * the pager exists.
     */
    private int mOffscreenPageLimit = -1;

    public ViewPagerTabHost(Context context) {
        super(context);
    }

    public ViewPagerTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The activity must hold the ViewPager pagerId, and this host must hold a TabWidget with id
     * android.R.id.tabs. The tab content frame is created when the layout has none.
     */
    public void setup(FragmentActivity activity, FragmentManager manager, int pagerId) {
        mContext = activity;
        mFragmentManager = manager;
        // TabHost.setup insists on a FrameLayout with id tabcontent. When the layout has none, a
        // zero-size one is added next to the tab widget, or directly in this host, since the
        // visible content lives in the pager.
        if (findViewById(android.R.id.tabcontent) == null) {
            FrameLayout tabContent = new FrameLayout(activity);
            tabContent.setId(android.R.id.tabcontent);
            View tabs = findViewById(android.R.id.tabs);
            ViewGroup parent = tabs != null ? (ViewGroup) tabs.getParent() : this;
            parent.addView(tabContent, new ViewGroup.LayoutParams(0, 0));
        }
        super.setup();
        // The pager is looked up in the activity rather than in this host, so it may sit anywhere
        // in the activity's layout.
        mViewPager = (ViewPager) activity.findViewById(pagerId);
        mAdapter = new TabsAdapter();
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(this);
        if (mOffscreenPageLimit >= 0) {
            mViewPager.setOffscreenPageLimit(mOffscreenPageLimit);
        }
        // With this host as its own tab listener, every tab change, whether made by the user or in
        // code, reaches onTabChanged.
        setOnTabChangedListener(this);
    }

    /**
     * This can be called before or after setup; before setup the value is only stored.
     */
    public void setOffscreenPageLimit(int limit) {
        mOffscreenPageLimit = limit;
        if (mViewPager != null) {
            mViewPager.setOffscreenPageLimit(limit);
        }
    }

    public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
        // The real content is the pager page; the TabHost only gets an empty view.
        tabSpec.setContent(new TabContentFactory() {
            @Override
            public View createTabContent(String tag) {
                // The TabHost needs a content view for each tab, but nothing is shown in it, so it
                // gets a zero-size placeholder.
                View v = new View(mContext);
                v.setMinimumWidth(0);
                v.setMinimumHeight(0);
                return v;
            }
        });
        // The entry is stored before the tab is added, and the adapter is notified afterwards so
        // the pager creates a page for the new tab; mAdapter exists only after setup.
        mTabs.add(new TabInfo(tabSpec.getTag(), clss, args));
        addTab(tabSpec);
        mAdapter.notifyDataSetChanged();
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    @Override
    public void onTabChanged(String tabId) {
        if (mViewPager != null) {
            // getCurrentTab is the new tab's index, which is also its pager position because tabs
            // and pages are added in the same order.
            mViewPager.setCurrentItem(getCurrentTab());
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Selecting the tab moves focus to the widget; keep it where it was.
        TabWidget widget = getTabWidget();
        int oldFocusability = widget.getDescendantFocusability();
        widget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // setCurrentTab in turn calls onTabChanged, which asks the pager for the page it is
        // already showing.
        setCurrentTab(position);
        widget.setDescendantFocusability(oldFocusability);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Fixed description of one tab: the fragment class, its arguments, and the tag used to find
     * the fragment in the FragmentManager.
     */
    private static final class TabInfo {
        final String tag;
        final Class<?> clss;
        final Bundle args;

        TabInfo(String tag, Class<?> clss, Bundle args) {
            this.tag = tag;
            this.clss = clss;
            this.args = args;
        }
    }

    /**
     * Like FragmentPagerAdapter, but fragments are tagged with the tab tag.
     */
    private final class TabsAdapter extends PagerAdapter {

        /**
         * Collects the attach, add and detach calls of one pager update; it is null when nothing
         * is pending.
         */
        private FragmentTransaction mCurTransaction;
        /**
         * The fragment currently reported as visible; every other page has its menu visibility and
         * user-visible hint set to false.
         */
        private Fragment mCurrentPrimaryItem;

        @Override
        public int getCount() {
            return mTabs.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (mCurTransaction == null) {
                mCurTransaction = mFragmentManager.beginTransaction();
            }
            TabInfo info = mTabs.get(position);
            // A fragment already carrying this tab's tag, because it was detached earlier or
            // restored by the FragmentManager, is reattached instead of a second one being
            // created.
            Fragment fragment = mFragmentManager.findFragmentByTag(info.tag);
            if (fragment != null) {
                mCurTransaction.attach(fragment);
            } else {
                fragment = Fragment.instantiate(mContext, info.clss.getName(), info.args);
                // A new fragment is added into the pager itself, through the pager's id, under the
                // tab's tag.
                mCurTransaction.add(container.getId(), fragment, info.tag);
            }
            // Pages created off screen start hidden from the menu and not user-visible until
            // setPrimaryItem picks them.
            if (fragment != mCurrentPrimaryItem) {
                fragment.setMenuVisibility(false);
                fragment.setUserVisibleHint(false);
            }
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (mCurTransaction == null) {
                mCurTransaction = mFragmentManager.beginTransaction();
            }
            // Detaching destroys only the fragment's view and keeps the fragment in the
            // FragmentManager, so instantiateItem can later find and reattach it by tag.
            mCurTransaction.detach((Fragment) object);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            Fragment fragment = (Fragment) object;
            // The flags flip only when the primary page actually changes, so repeated calls for
            // the same page do nothing.
            if (fragment != mCurrentPrimaryItem) {
                if (mCurrentPrimaryItem != null) {
                    mCurrentPrimaryItem.setMenuVisibility(false);
                    mCurrentPrimaryItem.setUserVisibleHint(false);
                }
                if (fragment != null) {
                    fragment.setMenuVisibility(true);
                    fragment.setUserVisibleHint(true);
                }
                mCurrentPrimaryItem = fragment;
            }
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            if (mCurTransaction != null) {
                // The commit runs synchronously, so fragment views exist when the pager next calls
                // isViewFromObject. Allowing state loss lets updates run after the activity's
                // state is saved, but those changes are then missing from the saved state.
                mCurTransaction.commitNowAllowingStateLoss();
                mCurTransaction = null;
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // A page view belongs to a fragment only when it is that fragment's root view. Before
            // the fragment has created its view, getView is null and matches no page.
            return ((Fragment) object).getView() == view;
        }
    }
}
