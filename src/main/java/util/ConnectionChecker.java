package util;

import android.content.Context;

import com.junlebao.clm.R;
import com.evberio.clm.core.AppGlobalContext;
import com.evberio.clm.core.utils.NetWorkUtil;
import com.evberio.clm.ui.util.ToastUtil;

/**
 * 网络连接检查: 未连接时提示用户
 */
public final class ConnectionChecker {

    private ConnectionChecker() {
    }

    /**
     * True when a network is connected; otherwise shows the no-network toast and returns false.
     */
    public static boolean checkConnection(Context context) {
        if (NetWorkUtil.isNetworkConnected(context)) {
            return true;
        }
        ToastUtil.showCustomToast(context, R.string.no_network_tips);
        return false;
    }

    /**
     * checkConnection with the application context.
     */
    public static boolean check() {
        return checkConnection(AppGlobalContext.getInstance().get());
    }

    public static boolean isConnected() {
        return check();
    }
}
