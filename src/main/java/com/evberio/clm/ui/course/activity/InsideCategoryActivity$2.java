package com.evberio.clm.ui.course.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evberio.clm.listener.ListViewHeaderClick;
import com.evberio.clm.service.resource.entity.CategoryBean;

class InsideCategoryActivity$2 extends ListViewHeaderClick.DefaultOnListItemClick {
    final InsideCategoryActivity activity;

    InsideCategoryActivity$2(InsideCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is already shifted past the list headers.
        CategoryBean category = activity.mInsideCourseCategoryAdapter.getItem(position);
        if (category != null) {
            Intent intent = new Intent(activity, InsideCategoryDetailsActivity.class);
            intent.putExtra("category", category);
            activity.startActivity(intent);
        }
    }
}
