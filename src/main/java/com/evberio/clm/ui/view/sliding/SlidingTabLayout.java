/*
 * Shows a horizontally scrolling row of tabs for a ViewPager and keeps it in step with the pager.
 * setViewPager builds one tab per adapter page and registers mPageListener. While the pager
 * scrolls, the listener passes the page and fraction to the inner strip, which draws the indicator
 * between two tabs. It also scrolls this view so the current tab stays near the left edge. The
 * styling setters write straight into the strip's fields and redraw it, while the tab-view choices
 * take effect only when setViewPager builds the tabs.
 */
package com.evberio.clm.ui.view.sliding;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab strip over a ViewPager: one tab per page titled with getPageTitle, an indicator under the
 * selected tab that follows the pager's scrolling, optional dividers and a bottom border. Tabs
 * are default TextViews, views from setCustomTabView, or views from a TabItemView. The selected
 * tab view is marked selected, so color selectors work on it.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    public interface TabItemView {
        View getCustomTabView();
    }

    /**
     * The gap in dp that scrollToTab leaves left of the target tab; it is skipped for the first
     * tab at rest.
     */
    private static final int TITLE_OFFSET_DIPS = 24;
    private static final int TAB_VIEW_PADDING_DIPS = 12;
    private static final int TAB_VIEW_TEXT_SIZE_SP = 14;

    private final float mDensity;
    private final int mTitleOffset;
    private final SlidingTabStrip mTabStrip;

    private int mTabViewLayoutId;
    private int mTabViewTextViewId;
    private TabItemView mTabItemView;
    private ViewPager mViewPager;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // Lets weighted tabs stretch over the whole width.
        setFillViewport(true);
        mDensity = getResources().getDisplayMetrics().density;
        mTitleOffset = dp(TITLE_OFFSET_DIPS);
        mTabStrip = new SlidingTabStrip(context);
        // A HorizontalScrollView holds a single child, so every tab lives in this strip.
        addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Converts dp to whole pixels with rounding; for example, 3 dp at density 2.75 gives 8.25 +
     * 0.5, truncated to 8.
     */
    private int dp(float value) {
        return (int) (value * mDensity + 0.5f);
    }

    /**
     * Colors are picked by tab index modulo the array length, so with two colors tab 2 takes the
     * first. A null or empty array draws the indicator transparent.
     */
    public void setSelectedIndicatorColors(int... colors) {
        mTabStrip.mIndicatorColors = colors;
        mTabStrip.invalidate();
    }

    /**
     * The divider after tab i takes color i modulo the array length.
     */
    public void setDividerColors(int... colors) {
        mTabStrip.mDividerColors = colors;
        mTabStrip.invalidate();
    }

    /**
     * Height of the selected indicator in dp; 0 hides it.
     */
    public void setIndicatorHeight(int height) {
        mTabStrip.mIndicatorHeight = dp(height);
        mTabStrip.invalidate();
    }

    public void setBottomBorderThicknessColor(int color) {
        // Changes only the border color; the thickness is set separately.
        mTabStrip.mBottomBorderPaint.setColor(color);
        mTabStrip.invalidate();
    }

    /**
     * Thickness of the bottom border in dp; 0 hides it.
     */
    public void setBottomBorderThicknessHeight(int height) {
        mTabStrip.mBottomBorderThickness = dp(height);
        mTabStrip.invalidate();
    }

    public void setDivider(boolean display) {
        // Dividers stay off until this is called with true.
        mTabStrip.mDisplayDivider = display;
        mTabStrip.invalidate();
    }

    /**
     * Tabs are inflated from layoutResId and titled through the TextView textViewId in it.
     */
    public void setCustomTabView(int layoutResId, int textViewId) {
        // Ignored while a TabItemView is set, because that takes priority in createTabView.
        mTabViewLayoutId = layoutResId;
        mTabViewTextViewId = textViewId;
    }

    /**
     * Tabs are created by tabItemView; a TextView result, or its first TextView child, is titled.
     */
    public void setCustomTabItem(TabItemView tabItemView) {
        mTabItemView = tabItemView;
    }

    public void setViewPager(ViewPager viewPager) {
        // Old tabs are always cleared and the listener moved from the previous pager to the new
        // one, so calling this again rebuilds the tabs. null leaves the strip empty.
        mTabStrip.removeAllViews();
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageListener);
        }
        mViewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(mPageListener);
            populateTabStrip();
        }
    }

    public void setCurrentItem(int item) {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(item);
        }
        // Selection and scroll are also set here directly, so they change even when no pager is
        // attached.
        selectTab(item);
        scrollToTab(item, 0);
    }

    public TextView createDefaultTabView(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAB_VIEW_TEXT_SIZE_SP);
        textView.setTypeface(Typeface.DEFAULT);
        int padding = dp(TAB_VIEW_PADDING_DIPS);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    private View createTabView() {
        // The order of preference is the TabItemView, then the custom layout, then a default
        // TextView.
        if (mTabItemView != null) {
            return mTabItemView.getCustomTabView();
        }
        if (mTabViewLayoutId != 0) {
            return LayoutInflater.from(getContext()).inflate(mTabViewLayoutId, mTabStrip, false);
        }
        TextView textView = createDefaultTabView(getContext());
        // Zero width with weight 1 gives each default tab an equal share of the strip.
        textView.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return textView;
    }

    private TextView findTitleView(View tabView) {
        // The configured TextView id is looked up only in custom-layout tabs; if it is missing or
        // not a TextView, the general search below applies.
        if (mTabItemView == null && mTabViewLayoutId != 0) {
            View title = tabView.findViewById(mTabViewTextViewId);
            if (title instanceof TextView) {
                return (TextView) title;
            }
        }
        if (tabView instanceof TextView) {
            return (TextView) tabView;
        }
        // Only direct children are searched and the first TextView wins; when none is found, the
        // tab gets no title.
        if (tabView instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) tabView;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i) instanceof TextView) {
                    return (TextView) group.getChildAt(i);
                }
            }
        }
        return null;
    }

    private void populateTabStrip() {
        final PagerAdapter adapter = mViewPager.getAdapter();
        // Without an adapter the strip stays empty; tabs are built only here, so they appear after
        // setViewPager is called again.
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView = createTabView();
            TextView titleView = findTitleView(tabView);
            if (titleView != null) {
                titleView.setText(adapter.getPageTitle(i));
            }
            // Copied to a final local for the click listener, so each tab moves the pager to its
            // own page.
            final int position = i;
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            mTabStrip.addView(tabView);
        }
        // Marks the pager's current page as selected and moves the indicator to it.
        selectTab(mViewPager.getCurrentItem());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Scrolls back to the current tab whenever the view is attached to a window.
        if (mViewPager != null) {
            scrollToTab(mViewPager.getCurrentItem(), 0);
        }
    }

    private void selectTab(int position) {
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            mTabStrip.getChildAt(i).setSelected(i == position);
        }
        // An offset of 0 puts the indicator fully under this tab.
        mTabStrip.onViewPagerPageChanged(position, 0f);
    }

    private void scrollToTab(int tabIndex, int positionOffset) {
        final int tabStripChildCount = mTabStrip.getChildCount();
        // An empty strip and out-of-range indexes are ignored.
        if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
            return;
        }
        View selectedChild = mTabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            // The target is the tab's left edge plus how far the pager has moved toward the next
            // tab. For example, tab 2 at left 400 and 30% into a 200 px tab, at density 3.0
            // (offset 72 px), gives scrollTo(400 + 60 - 72) = 388.
            int targetScrollX = selectedChild.getLeft() + positionOffset;
            if (tabIndex > 0 || positionOffset > 0) {
                // Keeps part of the previous tab visible.
                targetScrollX -= mTitleOffset;
            }
            scrollTo(targetScrollX, 0);
        }
    }

    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.OnPageChangeListener() {
        // The last pager scroll state, which onPageSelected uses to tell a settled change from one
        // still moving.
        private int mScrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int tabStripChildCount = mTabStrip.getChildCount();
            if (tabStripChildCount == 0 || position < 0 || position >= tabStripChildCount) {
                return;
            }
            // Passes the fraction to the strip, so the indicator slides and blends between this
            // tab and the next.
            mTabStrip.onViewPagerPageChanged(position, positionOffset);
            View selectedTitle = mTabStrip.getChildAt(position);
            int extraOffset = selectedTitle != null
                    ? (int) (positionOffset * selectedTitle.getWidth()) : 0;
            scrollToTab(position, extraOffset);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            mScrollState = state;
        }

        @Override
        public void onPageSelected(int position) {
            for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                mTabStrip.getChildAt(i).setSelected(i == position);
            }
            // The indicator and scroll are set here only while the pager is idle; during a drag or
            // settle, onPageScrolled keeps moving them.
            if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
                mTabStrip.onViewPagerPageChanged(position, 0f);
                scrollToTab(position, 0);
            }
        }
    };

    /**
     * The row of tabs; draws the bottom border, the dividers and the selected indicator.
     */
    private class SlidingTabStrip extends LinearLayout {

        private static final int DEFAULT_INDICATOR_HEIGHT_DIPS = 3;
        private static final int DEFAULT_BOTTOM_BORDER_DIPS = 1;
        private static final float DIVIDER_HEIGHT = 0.5f;

        /**
         * Default single colors for the indicator and the dividers; the outer setters replace each
         * array as a whole.
         */
        int[] mIndicatorColors = {0xFF33B5E5};
        int[] mDividerColors = {0x20000000};
        int mIndicatorHeight;
        int mBottomBorderThickness;
        boolean mDisplayDivider;
        /**
         * Left non-private so the outer setters can change its color directly.
         */
        final Paint mBottomBorderPaint = new Paint();

        private final Paint mIndicatorPaint = new Paint();
        private final Paint mDividerPaint = new Paint();
        /**
         * The tab the indicator starts from, and how far (0 to 1) it has moved toward the next
         * tab.
         */
        private int mSelectedPosition;
        private float mSelectionOffset;

        SlidingTabStrip(Context context) {
            super(context);
            setWillNotDraw(false);
            mIndicatorHeight = dp(DEFAULT_INDICATOR_HEIGHT_DIPS);
            mBottomBorderThickness = dp(DEFAULT_BOTTOM_BORDER_DIPS);
            mBottomBorderPaint.setColor(0x1A000000);
            // Divider lines are 1 dp thick.
            mDividerPaint.setStrokeWidth(dp(1));
        }

        void onViewPagerPageChanged(int position, float positionOffset) {
            mSelectedPosition = position;
            mSelectionOffset = positionOffset;
            invalidate();
        }

        private int colorAt(int[] colors, int position) {
            return colors == null || colors.length == 0 ? Color.TRANSPARENT : colors[position % colors.length];
        }

        @Override
        protected void onDraw(Canvas canvas) {
            final int height = getHeight();
            final int childCount = getChildCount();

            // The position check skips the indicator when the stored position lies past the last
            // tab.
            if (childCount > 0 && mSelectedPosition < childCount && mIndicatorHeight > 0) {
                View selectedTitle = getChildAt(mSelectedPosition);
                int left = selectedTitle.getLeft();
                int right = selectedTitle.getRight();
                int color = colorAt(mIndicatorColors, mSelectedPosition);
                // Between pages, the indicator's edges and color are interpolated toward the next
                // tab. For example, at offset 0.25, with the tab spanning 0 to 200 and the next
                // spanning 200 to 500, the indicator runs from 50 to 275.
                if (mSelectionOffset > 0f && mSelectedPosition < childCount - 1) {
                    int nextColor = colorAt(mIndicatorColors, mSelectedPosition + 1);
                    if (color != nextColor) {
                        // blendColors weights its first argument by the ratio, so nextColor gains
                        // weight as the offset grows.
                        color = blendColors(nextColor, color, mSelectionOffset);
                    }
                    View nextTitle = getChildAt(mSelectedPosition + 1);
                    left = (int) (mSelectionOffset * nextTitle.getLeft() + (1.0f - mSelectionOffset) * left);
                    right = (int) (mSelectionOffset * nextTitle.getRight() + (1.0f - mSelectionOffset) * right);
                }
                mIndicatorPaint.setColor(color);
                canvas.drawRect(left, height - mIndicatorHeight, right, height, mIndicatorPaint);
            }

            if (mBottomBorderThickness > 0) {
                // The border spans the full strip width and is drawn after the indicator, so it
                // lies on top of it where they overlap.
                canvas.drawRect(0, height - mBottomBorderThickness, getWidth(), height, mBottomBorderPaint);
            }

            if (mDisplayDivider) {
                // Dividers are half the strip height and centred; for example, a height of 144
                // gives a 72 px line from y 36 to y 108.
                final int dividerHeightPx = (int) (DIVIDER_HEIGHT * height);
                final int separatorTop = (height - dividerHeightPx) / 2;
                // One divider sits at the right edge of every tab except the last.
                for (int i = 0; i < childCount - 1; i++) {
                    View child = getChildAt(i);
                    mDividerPaint.setColor(colorAt(mDividerColors, i));
                    canvas.drawLine(child.getRight(), separatorTop, child.getRight(),
                            separatorTop + dividerHeightPx, mDividerPaint);
                }
            }
        }

        private int blendColors(int color1, int color2, float ratio) {
            final float inverseRation = 1f - ratio;
            // Each channel is mixed linearly, for example 0.25 × 200 + 0.75 × 40 = 80. Alpha is
            // dropped, and Color.rgb returns an opaque color.
            float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRation);
            float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRation);
            float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRation);
            return Color.rgb((int) r, (int) g, (int) b);
        }
    }
}
