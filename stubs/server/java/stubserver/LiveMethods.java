package stubserver;

import stubserver.StandInServer.ApiError;
import stubserver.StandInServer.Call;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Live lessons (table liveRecords; its "startInMinutes"/"lengthInMinutes" give the times from now),
 * who watches one now (liveViewers), their shares (liveShares) and who may not watch
 * (liveDeniedUsers). The app reads these replies as {"data":{...},"message":...} inside values.
 * A record's "stream" names a file the server serves (a short silent WAV made here).
 */
final class LiveMethods {

    static final int LIVE_NOT_FOUND = 14001001;

    private LiveMethods() {
    }

    static void register(StandInServer server) {
        Store store = server.store();
        server.register("clm.live.user.access.check", call -> {
            Store.Row denied = store.find("liveDeniedUsers", "userId", call.user().num("userId"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("isError", denied == null ? 0 : denied.num("isError"));
            return reply(data, denied == null ? "" : denied.str("message"));
        });
        server.register("clm.live.find.live.record", call -> {
            call.user();
            List<Store.Row> lives = store.table("liveRecords");
            int pageNo = (int) call.getLong("pageNo", 1);
            int pageSize = (int) call.getLong("pageSize", 10);
            List<Object> list = new ArrayList<>();
            for (int i = (pageNo - 1) * pageSize; i < Math.min(lives.size(), pageNo * pageSize); i++) {
                Map<String, Object> item = fields(server, lives.get(i));
                item.put("openAndroid", 1);
                item.put("userIsComment", 0);
                list.add(item);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", list);
            data.put("totalCount", lives.size());
            return reply(data, "");
        });
        server.register("clm.live.detail.live.record", call -> {
            call.user();
            Store.Row live = live(store, call);
            Map<String, Object> data = fields(server, live);
            data.put("teacherSummary", live.str("teacherSummary"));
            data.put("teacherIcon", live.str("teacherIcon"));
            data.put("summary", live.str("summary"));
            data.put("isOpenPassword", live.str("passwd").isEmpty() ? 0 : 1);
            data.put("passwd", live.str("passwd"));
            data.put("maxPeopleCount", live.num("maxPeopleCount"));
            return reply(data, "");
        });
        server.register("clm.live.get.online.user", call -> {
            long userId = call.user().num("userId");
            Store.Row live = live(store, call);
            List<Store.Row> viewers = store.table("liveViewers");
            int operation = (int) call.getLong("operation", 3);
            boolean watching = operation != 3
                    && viewers.removeIf(row -> row.num("liveId") == live.num("id") && row.num("userId") == userId);
            if (operation == 1) {
                Store.Row viewer = new Store.Row();
                viewer.put("liveId", live.num("id"));
                viewer.put("userId", userId);
                viewers.add(viewer);
                live.put("maxPeopleCount", live.num("maxPeopleCount") + 1);
            } else if (operation == 2 && watching) {
                live.put("watchTime", live.num("watchTime") + call.getLong("watchTime", 0));
            }
            Map<String, Object> times = fields(server, live);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("liveStartdate", format.format(new Date((Long) times.get("liveStartdate"))));
            data.put("liveEnddate", format.format(new Date((Long) times.get("liveEnddate"))));
            data.put("currentPeopleCount", online(store, live));
            data.put("maxPeopleCount", live.num("maxPeopleCount"));
            return reply(data, "");
        });
        server.register("clm.live.share.live.record", call -> {
            Store.Row share = new Store.Row();
            share.put("liveId", live(store, call).num("id"));
            share.put("userId", call.user().num("userId"));
            share.put("operation", call.require("operation"));
            store.table("liveShares").add(share);
            return null;
        });
    }

    private static Store.Row live(Store store, Call call) throws ApiError {
        Store.Row live = store.find("liveRecords", "id", Long.parseLong(call.require("id")));
        if (live == null) {
            throw new ApiError(LIVE_NOT_FOUND, "The live lesson does not exist");
        }
        return live;
    }

    private static long online(Store store, Store.Row live) {
        return store.table("liveViewers").stream().filter(row -> row.num("liveId") == live.num("id")).count();
    }

    /** The fields the list and the details share; times are counted from now. */
    private static Map<String, Object> fields(StandInServer server, Store.Row live) {
        long start = System.currentTimeMillis() + live.num("startInMinutes") * 60000L;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", live.num("id"));
        data.put("title", live.str("title"));
        data.put("teacherName", live.str("teacherName"));
        data.put("livePlayid", live.str("livePlayid"));
        data.put("videoLiveUrl", stream(server, live.str("stream")));
        data.put("liveStartdate", start);
        data.put("liveEnddate", start + live.num("lengthInMinutes") * 60000L);
        data.put("currentState", live.num("currentState"));
        data.put("currentPeopleCount", online(server.store(), live));
        data.put("score", live.num("score"));
        data.put("recordPlayCount", live.num("recordPlayCount"));
        return data;
    }

    private static Map<String, Object> reply(Map<String, Object> data, String message) {
        Map<String, Object> values = new LinkedHashMap<>();
        values.put("data", data);
        values.put("message", message);
        return values;
    }

    /** Serves the named stream as a short silent WAV and returns its URL. */
    private static String stream(StandInServer server, String name) {
        int samples = 800;
        ByteBuffer wav = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(samples * 2);
        try {
            return server.putFile(name, wav.array());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
