package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import stubserver.StandInServer.ApiError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Playing a course's chapters: which chapter to open (play.initialize), the learning records of each
 * chapter (tracking initialize and finish, and the records sent later from the device), the chapter
 * files themselves, and my learning. A record is kept per user and chapter; "completed" sticks.
 */
final class PlayMethods {

    static final int BAD_SOURCE = 20002001;
    static final int NO_CHAPTER = 20002002;
    static final int BAD_SCORE = 20002003;

    /** The chapter videos are sound only: 8 kHz, 8-bit mono PCM of this many seconds. */
    static final int VIDEO_SECONDS = 6;
    /** Pages of each chapter document. */
    static final int DOC_PAGES = 3;

    private PlayMethods() {
    }

    static void register(StandInServer server) throws IOException {
        Store store = server.store();
        putChapterFiles(server, store);
        server.register("clm.res.play.initialize", call -> {
            Store.Row user = call.user();
            String source = call.require("source");
            if (!Arrays.asList("C", "T", "P", "T_P").contains(source)) {
                throw new ApiError(BAD_SOURCE, "Unknown learning source " + source);
            }
            Store.Row course = CourseMethods.course(store, call.require("crsId"), call.require("crsSource"));
            Store.Row open = new Store.Row();
            open.put("userId", user.num("userId"));
            open.put("crsId", course.num("id"));
            open.put("originType", course.str("originType"));
            open.put("source", source);
            open.put("planId", source.endsWith("P") ? call.require("planId") : null);
            open.put("planOrigin", call.get("planOrigin"));
            store.table("playOpens").add(open);
            Store.Row last = null;
            for (Store.Row row : store.table("playRecords")) {
                if (row.num("userId") == user.num("userId") && sameCourse(row, course)
                        && (last == null || row.num("time") >= last.num("time"))) {
                    last = row;
                }
            }
            Store.Row chapter = last != null ? chapter(store, course, last.num("chapterId")) : null;
            for (Store.Row row : chapters(store, course)) {
                if (chapter == null && !row.str("itemUrl").isEmpty()) {
                    chapter = row;
                }
            }
            if (chapter == null) {
                throw new ApiError(NO_CHAPTER, "The course has nothing to play");
            }
            Map<String, Object> values = new LinkedHashMap<>();
            values.put("location", String.valueOf(last == null ? 0 : last.num("lessonLocation")));
            values.put("score", String.valueOf(last == null ? 0 : last.num("scoreRaw")));
            values.put("resourceId", course.num("id"));
            values.put("chapterId", chapter.num("id"));
            values.put("playerUrl", server.baseUrl() + chapter.str("itemUrl"));
            values.put("crsType", course.str("type"));
            return values;
        });
        server.register("clm.res.play.tracking.initialize", call -> {
            Store.Row record = record(store, call.user(), CourseMethods.course(store, call.require("resourceId"),
                    call.require("crsSource")), call.getLong("chapterId", 0));
            record.put("attempId", String.valueOf(store.nextId("playAttempts")));
            record.put("source", call.get("source"));
            setStatus(record, call.get("lessonStatus"));
            record.put("time", System.currentTimeMillis());
            Map<String, Object> values = new LinkedHashMap<>();
            values.put("attempId", record.str("attempId"));
            return values;
        });
        server.register("clm.res.play.tracking.finish", call -> {
            Map<String, String> fields = new LinkedHashMap<>();
            for (String name : call.params.keySet()) {
                fields.put(name, call.get(name));
            }
            track(store, call.user(), Collections.singletonList(fields));
            return null;
        });
        server.register("clm.res.play.video.offline.update", call -> {
            JsonElement data = JsonParser.parseString(call.require("offLineData")).getAsJsonObject().get("playData");
            List<Map<String, String>> records = new ArrayList<>();
            for (JsonElement item : data.getAsJsonArray()) {
                Map<String, String> fields = new LinkedHashMap<>();
                item.getAsJsonObject().entrySet().forEach(e -> fields.put(e.getKey(), e.getValue().getAsString()));
                records.add(fields);
            }
            track(store, call.user(), records);
            return null;
        });
        server.register("clm.user.learn.list", call -> {
            Store.Row user = call.user();
            List<Object> items = new ArrayList<>();
            for (Store.Row task : LearningMethods.studyTasks(store, call, null)) {
                Map<String, Object> activity = new LinkedHashMap<>();
                activity.put("activityId", task.num("taskId"));
                activity.put("name", task.str("taskName"));
                activity.put("assignName", task.str("assignName"));
                activity.put("activityType", "T");
                activity.put("logoPath", "");
                items.add(learnItem(activity, task.num("progressRate"), task.str("startDate"), task.str("status")));
            }
            for (Store.Row favorite : store.table("courseFavorites")) {
                if (favorite.num("userId") == user.num("userId")) {
                    Store.Row course = CourseMethods.course(store, favorite.str("courseId"), favorite.str("originType"));
                    Store.Row learning = learning(store, user, course);
                    Map<String, Object> crs = new LinkedHashMap<>();
                    crs.put("resourceId", course.num("id"));
                    crs.put("status", course.str("status"));
                    crs.put("resouceType", course.str("type"));
                    crs.put("originType", course.str("originType"));
                    crs.put("isHidden", course.str("isHidden"));
                    Map<String, Object> activity = new LinkedHashMap<>();
                    activity.put("activityId", course.num("id"));
                    activity.put("name", course.str("name"));
                    activity.put("assignName", "");
                    activity.put("activityType", "F");
                    activity.put("logoPath", course.str("imgPath"));
                    activity.put("course", crs);
                    items.add(learnItem(activity, learning.num("progressRate"), "", learning.str("learnStatus")));
                }
            }
            return StandInServer.page(call, items);
        });
    }

    /** The user's learning of a course: progressRate from its chapters completed, learnStatus N, I or C. */
    static Store.Row learning(Store store, Store.Row user, Store.Row course) {
        int playable = 0;
        int done = 0;
        boolean started = false;
        for (Store.Row chapter : chapters(store, course)) {
            if (!chapter.str("itemUrl").isEmpty()) {
                String status = lessonStatus(store, user, chapter);
                playable++;
                done += "completed".equals(status) ? 1 : 0;
                started |= !"not attempted".equals(status);
            }
        }
        int rate = playable == 0 ? 0 : done * 100 / playable;
        return learning(rate, rate == 100 ? "C" : started ? "I" : "N");
    }

    /** The learning of a whole from its parts: their mean progress; C once every part is, N while none is started. */
    static Store.Row learning(List<Store.Row> parts) {
        long sum = 0;
        boolean complete = !parts.isEmpty();
        boolean started = false;
        for (Store.Row part : parts) {
            sum += part.num("progressRate");
            complete &= "C".equals(part.str("learnStatus"));
            started |= !"N".equals(part.str("learnStatus"));
        }
        return learning(parts.isEmpty() ? 0 : sum / parts.size(), complete ? "C" : started ? "I" : "N");
    }

    private static Store.Row learning(long rate, String status) {
        Store.Row learning = new Store.Row();
        learning.put("progressRate", rate);
        learning.put("learnStatus", status);
        return learning;
    }

    /** The user's status of a chapter: that of the user's record, or the chapter's own. */
    static String lessonStatus(Store store, Store.Row user, Store.Row chapter) {
        for (Store.Row row : store.table("playRecords")) {
            if (user != null && row.num("userId") == user.num("userId") && row.num("chapterId") == chapter.num("id")
                    && row.str("originType").equals(chapter.str("originType"))) {
                return row.str("lessonStatus");
            }
        }
        return chapter.str("lessonStatus");
    }

    /** Applies the learning sent for chapters: all of them, or none if one is not valid. */
    private static void track(Store store, Store.Row user, List<Map<String, String>> records) throws ApiError {
        List<Store.Row> rows = new ArrayList<>();
        for (Map<String, String> fields : records) {
            long score = number(fields.get("scoreRaw"));
            if (score < 0 || score > 100) {
                throw new ApiError(BAD_SCORE, "A score is from 0 to 100, not " + score);
            }
            Store.Row course = CourseMethods.course(store, fields.get("resourceId"), fields.get("crsSource"));
            rows.add(record(store, user, course, number(fields.get("chapterId"))));
        }
        for (int i = 0; i < rows.size(); i++) {
            Store.Row record = rows.get(i);
            Map<String, String> fields = records.get(i);
            record.put("source", fields.get("source"));
            record.put("sessionTime", record.num("sessionTime") + number(fields.get("sessionTime")));
            record.put("lessonLocation", number(fields.get("lessonLocation")));
            record.put("lessonProgress", number(fields.get("lessonProgress")));
            if (fields.get("scoreRaw") != null) {
                record.put("scoreRaw", number(fields.get("scoreRaw")));
            }
            setStatus(record, fields.get("lessonStatus"));
            record.put("time", System.currentTimeMillis());
        }
    }

    private static void setStatus(Store.Row record, String status) {
        if (status != null && !"completed".equals(record.str("lessonStatus"))) {
            record.put("lessonStatus", status);
        }
    }

    private static long number(String value) {
        return value == null || value.isEmpty() ? 0 : Long.parseLong(value.trim());
    }

    /** The user's record of the chapter, made when there is none. */
    private static Store.Row record(Store store, Store.Row user, Store.Row course, long chapterId) throws ApiError {
        Store.Row chapter = chapter(store, course, chapterId);
        if (chapter == null) {
            throw new ApiError(NO_CHAPTER, "The chapter does not exist");
        }
        for (Store.Row row : store.table("playRecords")) {
            if (row.num("userId") == user.num("userId") && sameCourse(row, course) && row.num("chapterId") == chapterId) {
                return row;
            }
        }
        Store.Row row = new Store.Row();
        row.put("userId", user.num("userId"));
        row.put("crsId", course.num("id"));
        row.put("originType", course.str("originType"));
        row.put("chapterId", chapterId);
        row.put("lessonStatus", "not attempted");
        row.put("sessionTime", 0L);
        store.table("playRecords").add(row);
        return row;
    }

    private static Map<String, Object> learnItem(Map<String, Object> activity, long rate, String date, String status) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("activity", activity);
        item.put("progressRate", rate);
        item.put("receiveDate", date);
        item.put("userActStatus", status);
        return item;
    }

    private static boolean sameCourse(Store.Row row, Store.Row course) {
        return row.num("crsId") == course.num("id") && course.str("originType").equals(row.str("originType"));
    }

    private static List<Store.Row> chapters(Store store, Store.Row course) {
        List<Store.Row> chapters = new ArrayList<>();
        for (Store.Row row : store.table("courseChapters")) {
            if (sameCourse(row, course)) {
                chapters.add(row);
            }
        }
        chapters.sort(Comparator.comparingLong(c -> c.num("itemNum")));
        return chapters;
    }

    private static Store.Row chapter(Store store, Store.Row course, long id) {
        for (Store.Row row : chapters(store, course)) {
            if (row.num("id") == id) {
                return row;
            }
        }
        return null;
    }

    /** Each chapter's file under the name its itemUrl gives: a video, a document or a quiz. */
    private static void putChapterFiles(StandInServer server, Store store) throws IOException {
        for (Store.Row chapter : store.table("courseChapters")) {
            String url = chapter.str("itemUrl");
            if (!url.startsWith("files/")) {
                continue;
            }
            String name = url.substring("files/".length());
            switch (chapter.str("contentType")) {
                case "video":
                    server.putFile(name, wav(VIDEO_SECONDS));
                    break;
                case "doc":
                    server.putFile(name, pdf(chapter.str("itemTitle"), DOC_PAGES));
                    break;
                case "exam":
                    List<Object> questions = new ArrayList<>();
                    for (Store.Row row : store.table("playQuizQuestions")) {
                        if (row.num("chapterId") == chapter.num("id")) {
                            Store.Row question = new Store.Row();
                            question.putAll(row);
                            question.remove("chapterId");
                            questions.add(question);
                        }
                    }
                    server.putFile(name, StandInServer.GSON.toJson(questions).getBytes(StandardCharsets.UTF_8));
                    break;
                default:
                    break;
            }
        }
    }

    /** A WAV file of silence: 8 kHz, 8-bit, mono PCM. */
    static byte[] wav(int seconds) {
        int rate = 8000;
        int size = rate * seconds;
        ByteBuffer data = ByteBuffer.allocate(44 + size).order(ByteOrder.LITTLE_ENDIAN);
        data.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + size).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate).putShort((short) 1)
                .putShort((short) 8).put("data".getBytes(StandardCharsets.US_ASCII)).putInt(size);
        Arrays.fill(data.array(), 44, 44 + size, (byte) 0x80);
        return data.array();
    }

    /** A PDF of plain A4 pages, each saying its title and number. */
    static byte[] pdf(String title, int pages) {
        List<String> objects = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages; i++) {
            kids.append(4 + 2 * i).append(" 0 R ");
        }
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add("<< /Type /Pages /Kids [" + kids.toString().trim() + "] /Count " + pages + " >>");
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        for (int i = 0; i < pages; i++) {
            String text = "BT /F1 24 Tf 72 760 Td (" + title.replaceAll("[()\\\\]", "") + " - page " + (i + 1) + ") Tj ET";
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R >> >> /Contents "
                    + (5 + 2 * i) + " 0 R >>");
            objects.add("<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        List<Integer> offsets = new ArrayList<>();
        write(out, "%PDF-1.4\n");
        for (int i = 0; i < objects.size(); i++) {
            offsets.add(out.size());
            write(out, (i + 1) + " 0 obj\n" + objects.get(i) + "\nendobj\n");
        }
        int xref = out.size();
        write(out, "xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
        for (int offset : offsets) {
            write(out, String.format("%010d 00000 n \n", offset));
        }
        write(out, "trailer\n<< /Size " + (objects.size() + 1) + " /Root 1 0 R >>\nstartxref\n" + xref + "\n%%EOF\n");
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.US_ASCII);
        out.write(bytes, 0, bytes.length);
    }
}
