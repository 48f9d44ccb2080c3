/*
 * Shows the app's current version name and, when the website view is tapped, opens the address
 * held in a string resource as a web page.
 */
package com.evberio.clm.ui.setting.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.junlebao.clm.R;
import com.evberio.clm.core.utils.AppUtils;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.webpage.WebPageHelper;

/**
 * 版本信息
 */
public class VersionActivity extends BaseStyleActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.version);
        init();
    }

    private void init() {
        TextView version = (TextView) findViewById(R.id.version_info);
        setTitleBarTitle(R.string.version_info);
        // The text comes from AppUtils each time the screen is created.
        version.setText(AppUtils
                .getAppCurrentVersionName(this));
        findViewById(R.id.website).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The address is read from the website_http string resource when the view is
                // tapped.
                WebPageHelper.startWebPage(VersionActivity.this, getString(R.string.website_http));
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
