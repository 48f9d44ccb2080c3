/*
 * Gives BaseCategoryManager a fixed local set of course categories. The ids are paired by index
 * with names from a string-array resource. The list is built once in the constructor, and
 * requestCategoryList passes it straight to updateCategoryList with no network call. Each
 * category's right pane is a new RightCategoryFragment.
 */
package com.evberio.clm.ui.course;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.junlebao.clm.R;
import com.evberio.clm.service.resource.entity.CategoryBean;
import com.evberio.clm.ui.course.adapter.AbstractCategoryAdapter;
import com.evberio.clm.ui.course.adapter.PublicCourseCategoryAdapter;
import com.evberio.clm.ui.course.fragment.RightCategoryFragment;

import java.util.ArrayList;
import java.util.List;

public class CourseCategoryManager extends BaseCategoryManager<CategoryBean> {

    private List<CategoryBean> mCategoryArrayList = new ArrayList<>();
    /**
     * Names are read at the same index as each id, so the string array needs at least three
     * entries; any further names are ignored.
     */
    private final long[] mCategoryIds = {100021L, 100023L
            , 100053L};

    public CourseCategoryManager(Activity context, FragmentManager fragmentManager) {
        super(context, fragmentManager);
        // Filling the list here makes it ready before loadCategoryView triggers
        // requestCategoryList.
        initCategoryList();
    }

    private void initCategoryList() {
        String[] categoryNames = mContext.getResources().getStringArray(R.array.category_array_names);
        final int length = mCategoryIds.length;
        for (int i = 0; i < length; i++) {
            CategoryBean bean = new CategoryBean();
            bean.setId(mCategoryIds[i]);
            bean.setName(categoryNames[i]);
            mCategoryArrayList.add(bean);
        }
    }

    @Override
    protected AbstractCategoryAdapter<CategoryBean> createAdapter() {
        return new PublicCourseCategoryAdapter(mContext);
    }

    @Override
    public Fragment getCategoryFragment(long categoryId) {
        return new RightCategoryFragment();
    }

    @Override
    protected void requestCategoryList() {
        // The data is delivered synchronously, so the loading state that loadCategory sets is
        // replaced at once. onFailure is never reached on this path.
        updateCategoryList(mCategoryArrayList);
    }
}
