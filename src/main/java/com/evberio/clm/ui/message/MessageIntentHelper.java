/*
 * Starts the message screens. The extra keys are shared with MessageDetailsActivity, which reads
 * the two ids back as longs and the type as a string, so openMessageDetails must keep putting them
 * with those types.
 */
package com.evberio.clm.ui.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evberio.clm.ui.message.activity.AnnouncementListActivity;
import com.evberio.clm.ui.message.activity.MessageDetailsActivity;

public final class MessageIntentHelper {

    public static final String EXTRA_MESSAGE_CONTENT_ID = "contentId";

    public static final String EXTRA_MESSAGE_NOTICE_ID = "noticeId";

    public static final String EXTRA_MESSAGE_TYPE = "messageType";

    private MessageIntentHelper() {
    }

    public static void openAnnouncementActivity(Activity activity) {
        activity.startActivity(new Intent(activity, AnnouncementListActivity.class));
    }

    /**
     * MessageDetailsActivity treats -1 as a missing id and then skips its request, so -1 cannot
     * serve as a real id. messageType picks the label and color shown there.
     */
    public static void openMessageDetails(Context context, long noticeResourceId,
                                          long contentId, String messageType) {
        Intent intent = new Intent(context, MessageDetailsActivity.class);
        intent.putExtra(EXTRA_MESSAGE_NOTICE_ID, noticeResourceId);
        intent.putExtra(EXTRA_MESSAGE_CONTENT_ID, contentId);
        intent.putExtra(EXTRA_MESSAGE_TYPE, messageType);
        context.startActivity(intent);
    }
}
