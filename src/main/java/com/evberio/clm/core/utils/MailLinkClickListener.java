/*
 * Click handler used by SpannedUtils.formatEmail: it puts mailto: before the matched address,
 * unencoded, and starts an ACTION_VIEW activity from the context given at construction.
 */
package com.evberio.clm.core.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * 邮箱超链接点击处理器
 *
 */
/*package*/ final class MailLinkClickListener implements SpannedUtils.LickClickableSpan {

    /*package*/ MailLinkClickListener(Context pContext) {
        this.context = pContext;
    }

    private final Context context;

    @Override
    public final void onClick(String pKey, View pView) {
        Uri uri = Uri.parse("mailto:" + pKey);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
    }
}
