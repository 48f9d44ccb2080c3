package com.evberio.clm.ui.course.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.junlebao.clm.R;
import com.evberio.clm.ui.base.ViewHolder;

public class AbstractCategoryAdapter$ParentCategoryHolder extends ViewHolder {

    public TextView mCategoryName;
    
    public View mBottomSelectView;
    
    public AbstractCategoryAdapter$ParentCategoryHolder(Context context, int contentViewId) {
        super(context, contentViewId);
        mCategoryName = (TextView) findViewById(R.id.category_name);
        mBottomSelectView = findViewById(R.id.bottom_select_status);
    }

}
