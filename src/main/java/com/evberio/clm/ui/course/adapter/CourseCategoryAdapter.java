/*
 * Renders each top-level course category as a row with an icon, a title and a grid of its
 * sub-categories. onBindView builds or reuses a CourseSubCategoryAdapter stored on the bean,
 * attaches a SubCategoryClickListener for that row, and picks one of four icons by position. A tap
 * on the grid goes through SubCategoryClickListener to the OnGridItemClickListener set on this
 * adapter, which receives the tapped CourseSubCategoryBean.
 */
package com.evberio.clm.ui.course.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberio.clm.ui.view.FullGridView;
import com.junlebao.clm.R;
import com.evberio.clm.service.resource.entity.CourseCategoryBean;
import com.evberio.clm.service.resource.entity.CourseCategoryBean.CourseSubCategoryBean;
import com.evberio.clm.ui.base.CommonAdapter;
import com.evberio.clm.ui.base.ViewHolder;

import java.util.List;

public class CourseCategoryAdapter extends CommonAdapter<CourseCategoryBean> {

    OnGridItemClickListener mOnGridItemClickListener;

    public CourseCategoryAdapter(Context context) {
        super(context);
    }

    public CourseCategoryAdapter(Context context, List<CourseCategoryBean> beans) {
        super(context, beans);
    }

    @Override
    protected ViewHolder onCreateView(int position, ViewGroup parent) {
        View convertView = View.inflate(getContext(), R.layout.item_all_course, null);
        return new CategoryHolder(this, convertView);

    }

    @Override
    protected void onBindView(final int position, final ViewHolder holder, final CourseCategoryBean bean) {
        CategoryHolder viewHoder = (CategoryHolder) holder;
        viewHoder.titleView.setText(bean.getCategoryName());
        final List<CourseSubCategoryBean> subCategorys = bean.getSubs();
        // After the first bind, the bean's object slot holds the sub-category adapter, so
        // scrolling back to a row reuses that adapter instead of building a new one.
        Object obj = bean.getObject();
        GridView gridView = viewHoder.gridView;
        if (subCategorys != null) {
            // reuse the sub category adapter cached on the bean
            if (obj instanceof CourseSubCategoryAdapter) {
                gridView.setAdapter((CourseSubCategoryAdapter)obj);
            } else {
                CourseSubCategoryAdapter subCategoryAdapter = new CourseSubCategoryAdapter(getContext(), subCategorys);
                bean.setObject(subCategoryAdapter);
                gridView.setAdapter(subCategoryAdapter);
            }
            
        } else {
            // Clearing the adapter matters because the grid view is recycled and could still show
            // another row's sub-categories.
            gridView.setAdapter(null);
        }
        // The listener is set on every bind, even when there are no subs, so a recycled grid never
        // reports taps for an earlier row; the listener itself guards against a null list.
        gridView.setOnItemClickListener(new SubCategoryClickListener(this, position, subCategorys));
        // Icons cycle every four rows: position 6 becomes 6 % 4 = 2 and gets icon 03, while
        // position 3 stays 3 and gets icon 04. The loop body runs at most once, and the default
        // case keeps icon 01 for any value outside 0 to 3.
        int t = position;
        while (t > 3) {
            t %= 4;
        }
        int id = R.drawable.all_course_icon_01;
        switch (t) {
            case 0:
                id = R.drawable.all_course_icon_01;
                break;
            case 1:
                id = R.drawable.all_course_icon_02;
                break;
            case 2:
                id = R.drawable.all_course_icon_03;
                break;
            case 3:
                id = R.drawable.all_course_icon_04;
                break;
            default:
                break;
        }
        viewHoder.iconView.setImageResource(id);
    }

    /**
     * Can be set or changed at any time, because the click listeners read this field when a tap
     * happens, not when the row is bound.
     */
    public void setOnGridItemClickListener(OnGridItemClickListener onGridItemClickListener) {
        mOnGridItemClickListener = onGridItemClickListener;
    }

    static class SubCategoryClickListener implements AdapterView.OnItemClickListener {
        final CourseCategoryAdapter adapter;

        /** Row of the parent category in the outer list. */
        final int position;

        final List<CourseSubCategoryBean> subCategorys;

        SubCategoryClickListener(CourseCategoryAdapter adapter, int position, List<CourseSubCategoryBean> subCategorys) {
            this.adapter = adapter;
            this.position = position;
            this.subCategorys = subCategorys;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
            // Nothing is reported if no listener is set, if the row had no subs, or if the index
            // is past the end of the list.
            if (adapter.mOnGridItemClickListener != null && subCategorys != null && index < subCategorys.size()) {
                adapter.mOnGridItemClickListener.onItemClick(subCategorys.get(index));
            }
        }
    }

    static class CategoryHolder extends com.evberio.clm.ui.base.ViewHolder {
        public ImageView iconView;

        public TextView titleView;

        public GridView gridView;

        public CategoryHolder(CourseCategoryAdapter adapter, View contentView) {
            super(contentView);
            iconView = (ImageView) contentView.findViewById(R.id.item_all_course_icon);
            titleView = (TextView) contentView.findViewById(R.id.item_all_course_title);
            gridView = (FullGridView) contentView.findViewById(R.id.item_all_course_gv);
        }

    }

    /**
     * Reports the sub-category whose grid cell was tapped.
     */
    public interface OnGridItemClickListener {

        void onItemClick(CourseSubCategoryBean subCategory);
    }
}
