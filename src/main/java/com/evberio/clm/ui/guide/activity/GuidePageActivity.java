/*
 * Builds one page per entry of PAGE_TITLES from a single layout, sets its title and content
 * strings, and hands the fixed list of views to a ViewPager. A row of dots, one per page, is built
 * after the pages, and the pager's page changes fade every dot but the current one. Finishing
 * stores the current version code, passes this activity's own extras on to the next screen, and
 * closes the guide.
 */
package com.evberio.clm.ui.guide.activity;

import android.content.Intent;
import android.os.Bundle;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.junlebao.clm.R;
import com.evberio.clm.core.utils.AppUtils;
import com.evberio.clm.core.utils.ViewUtils;
import com.evberio.clm.service.user.LoginUserUtils;
import com.evberio.clm.ui.base.BaseActivity;
import com.evberio.clm.ui.home.activity.ClmMainActivity;
import com.evberio.clm.ui.login.activity.LoginActivity;

import app.setting.AppSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页。Shown by the splash once per app version: the user pages through the guide, and the
 * start button on the last page records the version and opens login or the main screen.
 */
public class GuidePageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * PAGE_TITLES and PAGE_CONTENTS are read by the same index, so they must stay the same length.
     * The length of PAGE_TITLES sets the page count.
     */
    private static final int[] PAGE_TITLES = {R.string.guide_title_1, R.string.guide_title_2,
            R.string.guide_title_3};
    private static final int[] PAGE_CONTENTS = {R.string.guide_content_1, R.string.guide_content_2,
            R.string.guide_content_3};

    private ViewPager mViewPager;

    private LinearLayout mIndicatorLayout;

    private final List<View> mPages = new ArrayList<View>();

    private View createPage(int index) {
        // Inflated against the pager so it gets pager layout params, but not attached; the adapter
        // adds it when the page is instantiated.
        View page = inflater.inflate(R.layout.guide_end_page, mViewPager, false);
        ((TextView) page.findViewById(R.id.guide_page_title)).setText(PAGE_TITLES[index]);
        ((TextView) page.findViewById(R.id.guide_page_content)).setText(PAGE_CONTENTS[index]);
        View startBtn = page.findViewById(R.id.guide_start_btn);
        // Only the last page carries the start button.
        if (index == PAGE_TITLES.length - 1) {
            startBtn.setVisibility(View.VISIBLE);
            startBtn.setOnClickListener(this);
        } else {
            startBtn.setVisibility(View.GONE);
        }
        return page;
    }

    private void initIndicator() {
        int size = getResources().getDimensionPixelSize(R.dimen.guide_indicator_size);
        int color = getResources().getColor(R.color.guide_indicator_color);
        for (int i = 0; i < mPages.size(); i++) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(color);
            View dot = new View(this);
            ViewUtils.setBackground(dot, circle);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            // Each dot gets half its size as margin on both sides, so with a 10px size
            // neighbouring dots sit 5 + 5 = 10px apart.
            params.leftMargin = params.rightMargin = size / 2;
            mIndicatorLayout.addView(dot, params);
        }
        // The first page is marked here because the dots only exist once this loop has run.
        updateIndicator(0);
    }

    final void updateIndicator(int position) {
        for (int i = 0; i < mIndicatorLayout.getChildCount(); i++) {
            // The current page's dot is opaque, the others faded.
            mIndicatorLayout.getChildAt(i).setAlpha(i == position ? 1.0f : 0.35f);
        }
    }

    /**
     * 引导结束：记录当前版本，进入登录页或主页
     */
    private void finishGuide() {
        AppSettings.getInstance(this).setVersionCode(AppUtils.getAppCurrentVersionCode(this));

        Intent intent = new Intent();
        // Same choice as the splash makes once the guide has been seen.
        if (LoginUserUtils.isAlreadyLogin(this)) {
            intent.setClass(this, ClmMainActivity.class);
        } else {
            intent.setClass(this, LoginActivity.class);
        }
        // A web link's account and password, which the splash put on the intent that opened the guide.
        intent.putExtras(getIntent());
        startActivity(intent);
        // Finishing means pressing back on the next screen does not return to the guide.
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.guide_start_btn) {
            finishGuide();
        }
    }

    @Override
    public void onInitView(Bundle savedInstanceState) {
        setContentView(R.layout.guide_pager);
        mViewPager = (ViewPager) findViewById(R.id.guide_viewpager);
        mIndicatorLayout = (LinearLayout) findViewById(R.id.guide_indicator_layout);

        for (int i = 0; i < PAGE_TITLES.length; i++) {
            mPages.add(createPage(i));
        }
        mViewPager.setAdapter(new GuidePagerAdapter(mPages));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        });
        // Must run after the pages are added, since the number of dots comes from mPages.size().
        initIndicator();
    }

    static class GuidePagerAdapter extends PagerAdapter {

        private final List<View> mViews;

        GuidePagerAdapter(List<View> views) {
            this.mViews = views;
        }

        @Override
        public int getCount() {
            return mViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the view itself, so identity comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = mViews.get(position);
            // Every page stays in mPages while the activity lives, and the pager only adds it to
            // or removes it from the container, so each page is built only once.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
