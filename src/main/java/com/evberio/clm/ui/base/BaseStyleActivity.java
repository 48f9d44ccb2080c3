/*
 * Title-bar activity that adds slide transitions on entry and exit and applies the blue title
 * style.
 */
package com.evberio.clm.ui.base;

import android.os.Bundle;

import com.junlebao.clm.R;

/**
 * 样式基础activity
 */
public class BaseStyleActivity extends TitleBarActivity{

    @Override
    public void finish() {
        super.finish();
        // Must follow finish so the exit animation replaces the default transition.
        overridePendingTransition(R.anim.activity_normal, R.anim.activity_out_to_right);
    }

    @Override
    public void onInitView(Bundle savedInstanceState) {
        super.onInitView(savedInstanceState);
        
        overridePendingTransition(R.anim.activity_in_to_left, R.anim.activity_normal);
        
        StyleHelper.applyBlueTitleStyle(this, getTitleBarLayout());
        
    }

}
