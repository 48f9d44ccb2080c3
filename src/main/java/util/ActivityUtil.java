package util;

import android.app.Activity;
import android.os.Build;

/**
 * Activity状态判断
 */
public final class ActivityUtil {

    private ActivityUtil() {
    }

    /**
     * True when the activity is null or destroyed (API 17+).
     */
    public static boolean isActivityDestroyed(Activity activity) {
        return activity == null
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed());
    }

    /**
     * True when the activity is null, finishing or destroyed.
     */
    public static boolean isActivityFinished(Activity activity) {
        return activity == null || activity.isFinishing() || isActivityDestroyed(activity);
    }

    /**
     * True while the activity can still show UI: not finishing and not destroyed.
     */
    public static boolean isActivityValid(Activity activity) {
        return !isActivityFinished(activity);
    }
}
