/*
 * A TextView that shows a title and an optional icon on one side, capping the icon at 32 dp while
 * keeping its aspect ratio. setIcon sizes the icon's bounds and places it as a compound drawable.
 * onMeasure enforces a minimum width taken from the styled attributes and, when there is no text,
 * pads the icon's side so the icon sits centered. The overridden setPadding records the caller's
 * padding, so onMeasure can restore it once text is present again after icon-only padding was
 * applied.
 */
package com.evberio.clm.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.evberio.clm.R;

public class MenuItemView extends TextView
{
    /**
     * Icon cap in dp; the constructor converts it to pixels.
     */
    private static final int MAX_ICON_SIZE = 32;
    /**
     * Last padding passed through the overridden setPadding; onMeasure puts these sides back when
     * text is shown.
     */
    private int mSavePaddingRight;
    private int mSavedPaddingBottom;
    private int mSavedPaddingLeft;
    private int mSavePaddingTop;
    private Drawable mIcon;
    private IconLocation mLocation;
    /**
     * MAX_ICON_SIZE in pixels, rounded to the nearest whole number: at density 2.0 it is 32 * 2 +
     * 0.5 = 64.5, truncated to 64.
     */
    private int mMaxIconSize;
    /**
     * Minimum width in pixels, read from the styleable's first attribute; 0 turns the minimum off.
     */
    private int mMinWidth;
    /**
     * Seeded from the view's initial text, so text set in XML survives the
     * updateTextButtonVisibility call made by setIcon.
     */
    private CharSequence mTitle;

    public MenuItemView(Context context)
    {
        this(context, null);
    }

    public MenuItemView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public MenuItemView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MenuItemView, defStyle, 0);
        mMinWidth = a.getDimensionPixelSize(0, 0);
        mTitle = getText();
        a.recycle();
        final float density = getResources().getDisplayMetrics().density;
        mMaxIconSize = (int) (MAX_ICON_SIZE * density + 0.5f);
    }

    /**
     * Reapplies mTitle as the text, or null when it is empty, so hasText and the icon-only branch
     * of onMeasure follow the title.
     */
    private void updateTextButtonVisibility()
    {
        boolean visible = !TextUtils.isEmpty(mTitle);
        setText(visible ? mTitle : null);
    }

    public boolean hasText()
    {
        return !TextUtils.isEmpty(getText());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        final boolean textVisible = hasText();
        if (textVisible)
        {
            // Every saved side that is non-negative is restored.
            if (mSavedPaddingLeft >= 0)
            {
                super.setPadding(mSavedPaddingLeft, getPaddingTop(), getPaddingRight(), getPaddingBottom());
            }
            if (mSavePaddingTop >= 0)
            {
                super.setPadding(getPaddingLeft(), mSavePaddingTop, getPaddingRight(), getPaddingBottom());
            }
            if (mSavePaddingRight >= 0)
            {
                super.setPadding(getPaddingLeft(), getPaddingTop(), mSavePaddingRight, getPaddingBottom());
            }
            if (mSavedPaddingBottom >= 0)
            {
                super.setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), mSavedPaddingBottom);
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int oldMeasuredWidth = getMeasuredWidth();
        // Under AT_MOST the minimum cannot exceed the parent's limit: a limit of 300 with a
        // minimum of 120 gives a target of 120, and a limit of 100 gives 100.
        final int targetWidth = widthMode == MeasureSpec.AT_MOST ? Math.min(widthSize, mMinWidth) : mMinWidth;
        // Remeasures only when the parent did not fix the width and the first pass came out
        // narrower than the target; e.g. an 80 px result against a 120 target is redone as EXACTLY
        // 120.
        if (widthMode != MeasureSpec.EXACTLY && mMinWidth > 0 && oldMeasuredWidth < targetWidth)
        {
            // Measure again with a wider constraint
            super.onMeasure(MeasureSpec.makeMeasureSpec(targetWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
        }

        if (!textVisible && mIcon != null)
        {
            Rect iconBounds = mIcon.getBounds();

            int measuredHeight = getMeasuredHeight();
            int measuredIconHeight = iconBounds.height();
            // Centers the icon on its axis: a measured width of 120 with an icon 64 wide gives
            // (120 - 64) / 2 = 28 on the icon's side.
            int horizontalPadding = (getMeasuredWidth() - iconBounds.width()) / 2;
            int verticalPadding = (measuredHeight - measuredIconHeight) / 2;
            // Only the icon's side changes. super.setPadding bypasses the override, so the
            // caller's saved padding is not overwritten.
            switch (mLocation)
            {
            case Left:
                super.setPadding(horizontalPadding, getPaddingTop(), getPaddingRight(), getPaddingBottom());
                break;
            case Right:
                super.setPadding(getPaddingLeft(), getPaddingTop(), horizontalPadding, getPaddingBottom());
                break;
            case Top:
                super.setPadding(getPaddingLeft(), verticalPadding, getPaddingRight(), getPaddingBottom());
                break;
            case Bottom:
                super.setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), verticalPadding);
                break;
            default:
                break;
            }

        }
    }

    /**
     * Location must be non-null, because a switch on a null enum throws; a null icon removes every
     * compound drawable.
     */
    public void setIcon(Drawable icon, IconLocation location)
    {
        mIcon = icon;
        mLocation = location;

        if (mIcon != null)
        {
            int intrinsicWidth = mIcon.getIntrinsicWidth();
            int intrinsicHeight = mIcon.getIntrinsicHeight();
            // Width is capped first, then height, keeping the aspect ratio so both end within the
            // cap: with a 64 cap, 128 x 64 becomes 64 x 32 and 40 x 100 becomes 25 x 64.
            if (intrinsicWidth > mMaxIconSize)
            {
                final float scale = mMaxIconSize / (float) intrinsicWidth;
                intrinsicWidth = mMaxIconSize;
                intrinsicHeight = (int) (intrinsicHeight * scale);
            }

            if (intrinsicHeight > mMaxIconSize)
            {
                final float scale = mMaxIconSize / (float) intrinsicHeight;
                intrinsicHeight = mMaxIconSize;
                intrinsicWidth = (int) (intrinsicWidth * scale);
            }

            // setCompoundDrawables draws using the drawable's existing bounds, so they are set
            // here from the scaled size.
            mIcon.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
        }
        switch (location)
        {
        case Left:
            setCompoundDrawables(mIcon, null, null, null);
            break;
        case Right:
            setCompoundDrawables(null, null, mIcon, null);
            break;
        case Top:
            setCompoundDrawables(null, mIcon, null, null);
            break;
        case Bottom:
            setCompoundDrawables(null, null, null, mIcon);
            break;
        default:
            break;
        }
        // Refreshes the text so the next measure pass sees the current title.
        updateTextButtonVisibility();
    }

    public void setIconBottom(Drawable icon)
    {
        setIcon(icon, IconLocation.Bottom);
    }

    public void setIconLeft(int resId)
    {
        setIconLeft(getResources().getDrawable(resId));
    }

    public void setIconLeft(Drawable icon)
    {
        setIcon(icon, IconLocation.Left);
    }

    public void setIconRight(Drawable icon)
    {
        setIcon(icon, IconLocation.Right);
    }

    public void setIconTop(Drawable icon)
    {
        setIcon(icon, IconLocation.Top);
    }

    /**
     * Records every side before applying it, giving onMeasure the caller's padding to restore.
     */
    @Override
    public void setPadding(int left, int top, int right, int bottom)
    {
        mSavedPaddingLeft = left;
        mSavePaddingRight = right;
        mSavePaddingTop = top;
        mSavedPaddingBottom = bottom;
        super.setPadding(left, top, right, bottom);
    }

    /**
     * The title also becomes the content description, so accessibility services can read it when
     * only the icon is shown.
     */
    public void setTitle(CharSequence title)
    {
        mTitle = title;
        setContentDescription(mTitle);
        updateTextButtonVisibility();
    }

    public boolean showsIcon()
    {
        return true;
    }

    public enum IconLocation
    {
        Left, Top, Right, Bottom
    }
}
