/*
 * Base adapter for category lists that highlight one selected row. Each row uses a
 * ParentCategoryHolder. onBindView lets the subclass fill the row through onFullData, then asks
 * matching whether the bean fits the id stored by setCategoryId. A matching row gets the selected
 * background and a visible bottom marker; any other row gets a transparent background and a hidden
 * marker.
 */
package com.evberio.clm.ui.course.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.junlebao.clm.R;
import com.evberio.clm.ui.base.CommonAdapter;
import com.evberio.clm.ui.base.ViewHolder;

public abstract class AbstractCategoryAdapter<T> extends CommonAdapter<T> {
    private int  mSelectBackgroundColor = getResources().getColor(R.color.second_level_category_background);
    private int  mNormalBackgroundColor = getResources().getColor(R.color.transparent);
    /**
     * Selected category id; it is 0 until setCategoryId is called.
     */
    private long mCategoryId;

    public AbstractCategoryAdapter(Context context) {
        super(context);
    }

    @Override
    protected ViewHolder onCreateView(int position, ViewGroup parent) {
        return new ParentCategoryHolder(getContext(), R.layout.parent_category_item);
    }

    // 扩展
    protected abstract void onFullData(int position, ParentCategoryHolder holder, T bean);

    // 扩展
    protected abstract boolean matching(long selectCategoryId, T bean);

    public abstract long getCategoryId(int position);

    @Override
    protected void onBindView(int position, ViewHolder holder, T bean) {
        ParentCategoryHolder categoryHolder = (ParentCategoryHolder) holder;
        onFullData(position, categoryHolder, bean);
        if (matching(mCategoryId, bean)) {
            // Both branches set the background and the marker because holders are reused; without
            // the else, a recycled row would keep an old highlight.
            categoryHolder.getConvertView().setBackgroundDrawable(new ColorDrawable(mSelectBackgroundColor));
            categoryHolder.mBottomSelectView.setVisibility(View.VISIBLE);
        } else {
            categoryHolder.getConvertView().setBackgroundDrawable(new ColorDrawable(mNormalBackgroundColor));
            categoryHolder.mBottomSelectView.setVisibility(View.GONE);
        }
    }

    /**
     * Redraws the rows so the new selection is highlighted at once.
     */
    public void setCategoryId(long categoryId) {
        mCategoryId = categoryId;
        notifyDataSetChanged();
    }

    /**
     * Does not redraw, so the new color shows only as rows are next bound.
     */
    public void setSelectBackgroundColor(int selectColor) {
        mSelectBackgroundColor = selectColor;
    }

    public static class ParentCategoryHolder extends ViewHolder {

        public TextView mCategoryName;

        public View mBottomSelectView;

        public ParentCategoryHolder(Context context, int contentViewId) {
            super(context, contentViewId);
            mCategoryName = (TextView) findViewById(R.id.category_name);
            mBottomSelectView = findViewById(R.id.bottom_select_status);
        }

    }
}
