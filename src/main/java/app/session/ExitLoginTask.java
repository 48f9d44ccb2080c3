/*
 * Dispatchable task that logs the current user out through LoginUtils.exitLogin, but only when
 * LoginUserUtils reports a logged-in user, so dispatching it while logged out does nothing.
 */
package app.session;

import android.content.Context;

import com.evberio.clm.service.user.LoginUserUtils;
import com.evberio.clm.ui.login.LoginUtils;

import registry.Dispatchable;

/**
 * Logs out the current user if already logged in
 */
public final class ExitLoginTask implements Dispatchable {

    private Context context;

    public ExitLoginTask(Context context) {
        this.context = context;
    }

    @Override
    public final void process() {
        if (LoginUserUtils.isAlreadyLogin(context)) {
            LoginUtils.exitLogin(context, true);
        }
    }

    @Override
    public final int getId() {
        // Fixed identifier that this task reports through Dispatchable.getId.
        return 11001003;
    }
}
