/*
 * Dispatchable task that runs without checking login state: it clears the stored user info and
 * then opens the account-kick hint screen.
 */
package app.session;

import android.content.Context;

import com.evberio.clm.service.user.LoginUserUtils;
import com.evberio.clm.ui.login.LoginUiHelp;

import registry.Dispatchable;

/**
 * Task run when the account is forced to log out
 */
public final class ForcedLogoutTask implements Dispatchable {

    private Context context;

    public ForcedLogoutTask(Context context) {
        this.context = context;
    }

    @Override
    public final void process() {
        LoginUserUtils.clearUserInfo(context);
        LoginUiHelp.openAccountKickHintActivity(context);
    }

    @Override
    public final int getId() {
        // Fixed identifier, distinct from the one ExitLoginTask returns.
        return 11001015;
    }
}
