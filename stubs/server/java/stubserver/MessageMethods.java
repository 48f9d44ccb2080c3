package stubserver;

import stubserver.StandInServer.ApiError;
import stubserver.StandInServer.Call;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Notices and announcements (table messageNotices: one row per notice a user received, type "1"
 * notice or "2" announcement), and the push registration of a device (table messagePushClients).
 */
final class MessageMethods {

    static final int NOTICE_NOT_FOUND = 13001001;

    private MessageMethods() {
    }

    static void register(StandInServer server) {
        Store store = server.store();
        server.register("clm.user.notice.search", call -> {
            List<Store.Row> notices = received(store, call, call.get("type"));
            return page(notices, (int) call.getLong("pageNo", 1), (int) call.getLong("pageSize", 10));
        });
        server.register("clm.user.notice.last.bulletin", call -> {
            List<Store.Row> announcements = received(store, call, "2");
            return page(announcements.isEmpty() ? announcements : announcements.subList(0, 1), 1, 1);
        });
        server.register("clm.user.notice.content.get", call -> {
            Store.Row notice = null;
            for (Store.Row row : received(store, call, null)) {
                if (row.str("id").equals(call.require("noticeId"))
                        && row.str("contentId").equals(call.require("contentId"))) {
                    notice = row;
                }
            }
            if (notice == null) {
                throw new ApiError(NOTICE_NOT_FOUND, "The notice does not exist");
            }
            notice.put("readStatus", true);
            return values(notice);
        });
        server.register("clm.user.notice.received.delete", call -> {
            List<Store.Row> mine = received(store, call, null);
            List<String> ids = call.getAll("noticeIds");
            if (ids.isEmpty()) {
                throw new ApiError(10001, "Missing parameter noticeIds");
            }
            store.table("messageNotices").removeIf(row -> mine.contains(row) && ids.contains(row.str("id")));
            return null;
        });
        server.register("clm.app.client.create", call -> {
            long userId = call.user().num("userId");
            String channelId = call.require("pushChannelId");
            List<Store.Row> clients = store.table("messagePushClients");
            clients.removeIf(row -> row.num("userId") == userId && channelId.equals(row.str("pushChannelId")));
            Store.Row client = new Store.Row();
            client.put("userId", userId);
            client.put("appName", call.require("appName"));
            client.put("pushUserId", call.require("pushUserId"));
            client.put("pushChannelId", channelId);
            client.put("pushChannelType", call.require("pushChannelType"));
            clients.add(client);
            return null;
        });
    }

    /** The signed-in user's notices of the type (any type if null), newest first. */
    static List<Store.Row> received(Store store, Call call, String type) throws ApiError {
        long userId = call.user().num("userId");
        List<Store.Row> rows = new ArrayList<>();
        for (Store.Row row : store.table("messageNotices")) {
            if (row.num("receiverId") == userId && (type == null || type.equals(row.str("type")))) {
                rows.add(row);
            }
        }
        rows.sort((a, b) -> b.str("sendDate").compareTo(a.str("sendDate")));
        return rows;
    }

    /** A notice as the app's Message reads it. */
    private static Map<String, Object> values(Store.Row notice) {
        Map<String, Object> values = new LinkedHashMap<>(notice);
        values.remove("receiverId");
        return values;
    }

    private static Map<String, Object> page(List<Store.Row> rows, int pageNo, int pageSize) {
        List<Object> result = new ArrayList<>();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(rows.size(), pageNo * pageSize); i++) {
            result.add(values(rows.get(i)));
        }
        int totalPages = (rows.size() + pageSize - 1) / pageSize;
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("pageNo", pageNo);
        page.put("pageSize", pageSize);
        page.put("totalCount", rows.size());
        page.put("totalPages", totalPages);
        page.put("hasNext", pageNo < totalPages);
        page.put("result", result);
        return page;
    }
}
