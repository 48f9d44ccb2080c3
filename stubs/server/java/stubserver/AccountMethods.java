package stubserver;

import stubserver.StandInServer.ApiError;
import stubserver.StandInServer.Call;

import java.util.LinkedHashMap;
import java.util.Map;

/** Sign-in, sign-out and the signed-in user's data. */
final class AccountMethods {

    static final int WRONG_PASSWORD = 11001001;

    private AccountMethods() {
    }

    static void register(StandInServer server) {
        Store store = server.store();
        server.register("clm.system.login", call -> {
            Store.Row user = store.find("users", "account", call.require("account"));
            if (user == null || !user.str("password").equals(call.require("password"))) {
                throw new ApiError(WRONG_PASSWORD, "Wrong account or password");
            }
            Map<String, Object> values = userValues(user);
            values.put("token", store.openSession(user));
            return values;
        });
        server.register("clm.system.logout", call -> {
            if (call.get("token") != null) {
                store.closeSession(call.get("token"));
            }
            return null;
        });
        server.register("clm.system.login.log.create", call -> {
            Store.Row log = new Store.Row();
            log.put("userId", call.user().num("userId"));
            log.put("time", System.currentTimeMillis());
            store.table("loginLogs").add(log);
            return null;
        });
        server.register("clm.user.info.get", (Call call) -> userValues(call.user()));
    }

    /** The user's fields as the app's User reads them, without the password. */
    static Map<String, Object> userValues(Store.Row user) {
        Map<String, Object> values = new LinkedHashMap<>(user);
        values.remove("password");
        return values;
    }
}
