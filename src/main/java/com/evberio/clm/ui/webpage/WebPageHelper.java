/*
 * Opens WebPageActivity with the given address in the target_url extra, which that activity reads
 * to load the page. A null or empty url starts nothing.
 */
package com.evberio.clm.ui.webpage;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evberio.clm.ui.webpage.activity.WebPageActivity;

public class WebPageHelper {
    private WebPageHelper(){}

    /**
     * 跳转web页，通过url进行跳转
     * @param context context
     * @param url url
     */
    public static void startWebPage(Context context,String url) {
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent();
            intent.setClass(context, WebPageActivity.class);
            intent.putExtra("target_url",url);
            context.startActivity(intent);
        }
    }
}
