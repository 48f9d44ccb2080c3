package stubserver;

import static stubserver.StandInServer.page;

import stubserver.StandInServer.ApiError;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Sign-in, sign-out and the signed-in user's data; try-out accounts, verification codes (kept in
 * accountOutbox, as if sent to the phone or e-mail), passwords, profile, ranking, browsing
 * history, feedback and app versions.
 */
final class AccountMethods {

    static final int WRONG_PASSWORD = 11001001;
    static final int KICKED = 11001015;
    static final int BAD_INPUT = 11001010;
    static final int WRONG_CODE = 11001020;

    private static final Random RANDOM = new Random();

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
            // One device per account: the sessions already open are marked as signed in elsewhere.
            for (Store.Row session : store.table("accountSessions")) {
                if (session.get("userId").equals(user.get("userId"))) {
                    session.put("kicked", true);
                }
            }
            String token = store.openSession(user);
            Store.Row session = new Store.Row();
            session.put("token", token);
            session.put("userId", user.get("userId"));
            session.put("kicked", false);
            store.table("accountSessions").add(session);
            values.put("token", token);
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
        server.register("clm.user.info.get", call -> userValues(call.user()));
        registerTryout(server);
        registerPasswords(server);
        registerProfile(server);
        registerApp(server);
    }

    private static void registerTryout(StandInServer server) {
        Store store = server.store();
        server.register("clm.system.expCmpScale.list", call -> store.table("accountCmpScales"));
        server.register("clm.system.expJob.list", call -> store.table("accountJobs"));
        server.register("clm.system.expUser.create", call -> {
            Store.Row job = store.find("accountJobs", "id", call.require("jobId"));
            Store.Row scale = store.find("accountCmpScales", "id", call.require("cmpScaleId"));
            String phone = call.require("phone");
            if (job == null || scale == null) {
                throw new ApiError(BAD_INPUT, "Unknown job or company size");
            }
            if (store.find("users", "account", phone) != null || store.find("users", "mobilePhone", phone) != null) {
                throw new ApiError(BAD_INPUT, "This phone number has already applied");
            }
            Store.Row user = new Store.Row();
            user.put("userId", store.nextId("users"));
            user.put("account", phone);
            user.put("password", send(store, phone, "tryout"));
            for (String name : new String[] {"fullName", "name", "nickName"}) {
                user.put(name, call.require("linkman"));
            }
            user.put("cmpName", call.require("cmpName"));
            user.put("jobName", job.str("value"));
            user.put("mobilePhone", phone);
            user.put("expUser", true);
            user.put("integral", 0L);
            user.put("score", 0L);
            store.table("users").add(user);
            return null;
        });
    }

    private static void registerPasswords(StandInServer server) {
        Store store = server.store();
        server.register("clm.user.verifycode.send", call -> {
            String account = call.require("account");
            String type = call.require("type");
            if ("reged".equals(type) && byPhoneOrEmail(store, account) == null) {
                throw new ApiError(BAD_INPUT, "No account uses " + account);
            }
            send(store, account, type);
            return null;
        });
        server.register("clm.user.account.verifycode.check", call -> {
            checkCode(store, call.require("account"), call.require("type"), call.require("verifyCode"));
            return null;
        });
        server.register("clm.user.password.retrieve", call -> {
            String account = call.require("account");
            Store.Row sent = lastSent(store, account, call.require("type"));
            Store.Row user = byPhoneOrEmail(store, account);
            if (sent == null || !Boolean.TRUE.equals(sent.get("checked")) || user == null) {
                throw new ApiError(WRONG_CODE, "Please verify the account first");
            }
            store.table("accountOutbox").remove(sent);
            user.put("password", call.require("password"));
            store.closeSessions(user);
            return null;
        });
        server.register("clm.user.password.update", call -> {
            Store.Row user = call.user();
            if (!user.str("password").equals(call.require("password"))) {
                throw new ApiError(WRONG_PASSWORD, "The old password is wrong");
            }
            user.put("password", call.require("newPassword"));
            return null;
        });
    }

    private static void registerProfile(StandInServer server) {
        Store store = server.store();
        server.register("clm.user.property.update", call -> {
            Store.Row user = call.user();
            String name = call.require("propertyName");
            String value = call.require("value");
            if ("photoId".equals(name)) {
                // The file attachment/upload stored under that id.
                user.put("photoPath", server.baseUrl() + "files/upload-" + Long.parseLong(value) + ".png");
            } else if (name.equals("nickName") || name.equals("telephone") || name.equals("sign")) {
                user.put(name, value);
            } else {
                throw new ApiError(BAD_INPUT, "Property " + name + " cannot be changed");
            }
            return null;
        });
        server.register("clm.user.phone.verifycode.send", call -> {
            String phone = call.require("phone");
            if (store.find("users", "mobilePhone", phone) != null) {
                throw new ApiError(BAD_INPUT, "This phone number is bound to another account");
            }
            send(store, phone, call.require("type"));
            return null;
        });
        server.register("clm.user.phone.bind", call -> {
            Store.Row user = call.user();
            String phone = call.require("newPhone");
            checkCode(store, phone, "unreged", call.require("verifyCode"));
            store.table("accountOutbox").remove(lastSent(store, phone, "unreged"));
            user.put("mobilePhone", phone);
            return null;
        });
        server.register("clm.user.ranking.search", call -> {
            Store.Row me = call.user();
            List<Store.Row> learners = new ArrayList<>();
            for (String table : new String[] {"users", "accountLearners"}) {
                for (Store.Row row : store.table(table)) {
                    if (row.num("cmpId") == me.num("cmpId")) {
                        learners.add(row);
                    }
                }
            }
            learners.sort((a, b) -> Long.compare(b.num("integral"), a.num("integral")));
            List<Object> ranks = new ArrayList<>();
            for (Store.Row row : learners) {
                Map<String, Object> rank = new LinkedHashMap<>();
                rank.put("name", row.str("nickName"));
                rank.put("order", ranks.size() + 1);
                rank.put("score", row.num("integral"));
                rank.put("isSelf", row == me ? "1" : "0");
                ranks.add(rank);
            }
            return page(call, ranks);
        });
        server.register("clm.user.history.list", call -> {
            Store.Row me = call.user();
            List<Store.Row> history = new ArrayList<>();
            for (Store.Row row : store.table("courseHistory")) {
                if (row.num("userId") == me.num("userId")) {
                    history.add(row);
                }
            }
            // What clm.user.history.create recorded, newest first, with each course as it is now.
            history.sort((a, b) -> Long.compare(b.num("time"), a.num("time")));
            List<Object> items = new ArrayList<>();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT);
            for (Store.Row row : history.subList(0, (int) Math.min(history.size(), call.getLong("pageSize", 20)))) {
                Store.Row course = CourseMethods.course(store, row.get("resourceId"), row.str("originType"));
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("resourceId", course.num("id"));
                item.put("resourceName", course.str("name"));
                item.put("resourceType", row.str("resourceType"));
                item.put("imgPath", course.str("imgPath"));
                item.put("isHidden", course.str("isHidden"));
                item.put("originType", course.str("originType"));
                item.put("status", course.str("status"));
                item.put("updateDate", format.format(new Date(row.num("time"))));
                items.add(item);
            }
            return items;
        });
    }

    private static void registerApp(StandInServer server) {
        Store store = server.store();
        server.register("clm.system.feedback.create", call -> {
            Store.Row feedback = new Store.Row();
            feedback.put("userId", call.user().num("userId"));
            for (String name : new String[] {"content", "appVersion", "appId", "osType", "osVersion"}) {
                feedback.put(name, call.require(name));
            }
            store.table("accountFeedback").add(feedback);
            return null;
        });
        server.register("clm.system.version.checkUpdate", call -> {
            Store.Row latest = null;
            for (Store.Row row : store.table("accountVersions")) {
                if ("P".equals(row.str("status")) && row.str("appId").equals(call.require("appId"))
                        && row.str("type").equals(call.require("type"))
                        && (latest == null || row.num("fixId") > latest.num("fixId"))) {
                    latest = row;
                }
            }
            if (latest == null) {
                return null;
            }
            Map<String, Object> values = new LinkedHashMap<>(latest);
            byte[] apk = apkBytes((int) latest.num("fileSize"), latest.num("fixId"));
            try {
                values.put("path", server.putFile(latest.str("file"), apk));
                values.put("fileMd5", md5(apk));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return values;
        });
    }

    /** Sends a new 6-digit code to the phone or e-mail: the stand-in keeps it in accountOutbox. */
    private static String send(Store store, String to, String type) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        Store.Row sent = new Store.Row();
        sent.put("to", to);
        sent.put("type", type);
        sent.put("code", code);
        sent.put("checked", false);
        store.table("accountOutbox").add(sent);
        return code;
    }

    private static Store.Row lastSent(Store store, String to, String type) {
        List<Store.Row> outbox = new ArrayList<>(store.table("accountOutbox"));
        Collections.reverse(outbox);
        for (Store.Row sent : outbox) {
            if (to.equals(sent.str("to")) && type.equals(sent.str("type"))) {
                return sent;
            }
        }
        return null;
    }

    private static void checkCode(Store store, String to, String type, String code) throws ApiError {
        Store.Row sent = lastSent(store, to, type);
        if (sent == null || !sent.str("code").equals(code)) {
            throw new ApiError(WRONG_CODE, "Wrong verification code");
        }
        sent.put("checked", true);
    }

    private static Store.Row byPhoneOrEmail(Store store, String account) {
        Store.Row user = store.find("users", "mobilePhone", account);
        return user != null ? user : store.find("users", "email", account);
    }

    /** The release's package: fileSize bytes that differ from one fixId to the next. */
    private static byte[] apkBytes(int size, long fixId) {
        byte[] data = new byte[size];
        for (int i = 0; i < size; i++) {
            data[i] = (byte) (i * 31 + fixId);
        }
        return data;
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The user's fields as the app's User reads them, without the password. */
    static Map<String, Object> userValues(Store.Row user) {
        Map<String, Object> values = new LinkedHashMap<>(user);
        values.remove("password");
        return values;
    }
}
