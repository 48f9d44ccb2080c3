package statistics;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面与事件统计. Stands where an analytics SDK wrapper would be; it only records locally
 * (durations and counts in memory, written to the log) and sends nothing.
 */
public final class StatisticsAgent {

    private static final String TAG = "StatisticsAgent";

    private static final Map<String, Long> sSessionStarts = new HashMap<String, Long>();

    private static final Map<String, Long> sPageStarts = new HashMap<String, Long>();

    private static final Map<String, Integer> sEventCounts = new HashMap<String, Integer>();

    private StatisticsAgent() {
    }

    private static String nameOf(Context context) {
        return context != null ? context.getClass().getSimpleName() : "unknown";
    }

    /**
     * Activity visible (called from onResume); pairs with onPause.
     */
    public static synchronized void onResume(Context context) {
        sSessionStarts.put(nameOf(context), SystemClock.elapsedRealtime());
    }

    public static synchronized void onPause(Context context) {
        String name = nameOf(context);
        Long start = sSessionStarts.remove(name);
        if (start != null) {
            Log.d(TAG, "session " + name + " " + (SystemClock.elapsedRealtime() - start) + "ms");
        }
    }

    /**
     * Page shown; pairs with onPageEnd. Tracked apart from onResume/onPause, so both can be used
     * on one screen.
     */
    public static synchronized void onPageStart(Context context) {
        sPageStarts.put(nameOf(context), SystemClock.elapsedRealtime());
    }

    public static synchronized void onPageEnd(Context context) {
        String name = nameOf(context);
        Long start = sPageStarts.remove(name);
        if (start != null) {
            Log.d(TAG, "page " + name + " " + (SystemClock.elapsedRealtime() - start) + "ms");
        }
    }

    /**
     * Counts one occurrence of eventId.
     */
    public static synchronized void onEvent(Context context, String eventId) {
        Integer count = sEventCounts.get(eventId);
        count = count == null ? 1 : count + 1;
        sEventCounts.put(eventId, count);
        Log.d(TAG, "event " + eventId + " from " + nameOf(context) + " count=" + count);
    }
}
