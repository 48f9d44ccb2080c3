/*
 * Static helpers for message rows and details. They cut the date part from a sent-time string, map
 * the subtype codes "1", "2" and "3" to a label and color, test whether two sent times fall on the
 * same day, and render a sent time as today's hour and minute or as a formatted date. All parsing
 * goes through DateUtil with its sdf pattern. The non-today format is cached in one static field
 * shared by every caller.
 */
package com.evberio.clm.ui.message;

import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.TextView;

import com.junlebao.clm.R;
import com.evberio.clm.core.utils.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MessageHelper {

    private static final String TAG = MessageHelper.class.getSimpleName();

    private static SimpleDateFormat sMessageDateFormat;

    /**
     * Returns the text before the first space, e.g. "A B" gives "A". A string without spaces comes
     * back whole, and one made only of spaces splits to an empty array and yields "". time must
     * not be null.
     */
    public static String findMessageDate(String time) {
        String result = "";
        String[] dateArray = time.split(" ");
        if (dateArray.length > 0) {
            result = dateArray[0];
        }
        return result;
    }

    /**
     * Any other subtype, including null, yields an empty name and color 0, which as an ARGB int is
     * fully transparent.
     */
    public static Pair<String, Integer> getShowStatusByMessageSubType(Resources res, String subType) {
        String name = "";
        int color = 0;
        if ("1".equals(subType)) {
            name = res.getString(R.string.message_notice_type);
            color = res.getColor(R.color.message_notice_type_color);
        } else if ("2".equals(subType)) {
            name = res.getString(R.string.message_remind_type);
            color = res.getColor(R.color.message_remind_type_color);
        } else if ("3".equals(subType)) {
            name = res.getString(R.string.message_task_type);
            color = res.getColor(R.color.message_task_type_color);
        }
        return new Pair<String, Integer>(name, color);
    }

    /**
     * Same code-to-label mapping as getShowStatusByMessageSubType, without the color; unknown
     * codes give "".
     */
    public static String getSubTypeNameByMessageType(Resources resources, String subType) {
        String result = "";
        if ("1".equals(subType)) {
            result = resources.getString(R.string.message_notice_type);
        } else if ("2".equals(subType)) {
            result = resources.getString(R.string.message_remind_type);
        } else if ("3".equals(subType)) {
            result = resources.getString(R.string.message_task_type);
        }
        return result;
    }

    /**
     * If either string is null or empty the result is false without parsing; otherwise both are
     * parsed with DateUtil.sdf and compared by day.
     */
    public static boolean isMessageEqualDay(String currentDate, String prevDate) {
        boolean result = false;
        if (!TextUtils.isEmpty(currentDate) && !TextUtils.isEmpty(prevDate)) {
            Date current = parserMessageSendDate(currentDate);
            Date prev = parserMessageSendDate(prevDate);
            result = isSameDay(current, prev);
        }
        return result;
    }

    public static boolean isMessageToDay(Date messageDate) {
        return DateUtil.isSameToDay(messageDate);
    }

    private static boolean isSameDay(Date one, Date two) {
        return DateUtil.isSameDay(one, two);
    }

    private static Date parserMessageSendDate(String messageSentTime) {
        return DateUtil.parserDate(messageSentTime, DateUtil.sdf);
    }

    public static void setMessageDay(TextView txt, String dateString) {
        if (!TextUtils.isEmpty(dateString)) {
            Resources res = txt.getResources();
            Date messageDate = parserMessageSendDate(dateString);
            if (isMessageToDay(messageDate)) {
                // The today branch expects a time part after one space with at least hour and
                // minute. A second part of 09:30:15 splits to "09", "30", "15" and shows "09:30"
                // through message_today_format.
                String[] arr = dateString.split(" ");
                String[] timeArr = (arr.length == 2 ? arr[1] : "").split(":");
                txt.setText(res.getString(R.string.message_today_format, timeArr[0] + ":" + timeArr[1]));
            } else {
                // Built once from the first caller's resources and default locale, then reused;
                // later changes to that pattern or locale do not reach it.
                if (sMessageDateFormat == null) {
                    sMessageDateFormat = new SimpleDateFormat(res.getString(R.string.message_date_format), Locale.getDefault());
                }
                txt.setText(sMessageDateFormat.format(messageDate));
            }
        }
    }
}
