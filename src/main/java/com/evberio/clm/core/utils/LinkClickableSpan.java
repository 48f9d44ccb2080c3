/*
 * Span that SpannedUtils.formatUri places over each regex match; a click passes the matched text
 * and the view to the stored callback, and does nothing if that callback is null.
 */
package com.evberio.clm.core.utils;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 超链接
 *
 */
/*package*/ final class LinkClickableSpan extends ClickableSpan {

    /*package*/LinkClickableSpan(SpannedUtils.LickClickableSpan pClickableSpan, String pMatch) {
        this.clickableSpan = pClickableSpan;
        this.match = pMatch;
    }

    private final SpannedUtils.LickClickableSpan clickableSpan;
    private final String match;

    @Override
    public final void onClick(View pView) {
        if (clickableSpan != null) {
            clickableSpan.onClick(match, pView);
        }
    }
}
