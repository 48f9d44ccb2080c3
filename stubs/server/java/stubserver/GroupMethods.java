package stubserver;

import com.google.gson.JsonParser;

import static stubserver.StandInServer.page;

import stubserver.StandInServer.ApiError;
import stubserver.StandInServer.Call;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Learning groups, their topics and replies, the contact list and course shares. Tables: groups,
 * groups_members {groupId,memberId,role}, groups_threads, groups_threadPraises {threadId,userId},
 * groups_posts, groups_postPraises {postId,userId}, share_records, share_receivers
 * {shareId,userId,isRead}; the courses a share or topic names are those of the course table.
 */
final class GroupMethods {

    static final int NOT_FOUND = 16001001;
    static final int NO_RIGHT = 16001002;
    static final int ALREADY_PRAISED = 16001003;
    static final int LOCKED = 16001004;

    private GroupMethods() {
    }

    static void register(StandInServer server) {
        Store store = server.store();
        server.register("ext.learngroup.list", call -> {
            List<Object> groups = new ArrayList<>();
            for (Store.Row g : newestFirst(store.table("groups"))) {
                groups.add(group(store, server, g, call.user(), false));
            }
            return page(call, groups);
        });
        server.register("ext.learngroup.details.get", call ->
                group(store, server, group(store, call.require("groupId")), call.user(), true));
        server.register("ext.learngroup.create", call -> {
            Store.Row g = new Store.Row();
            g.put("id", store.nextId("groups"));
            g.put("ownerId", call.user().num("userId"));
            g.put("createDate", now());
            saveGroup(store, call, g);
            store.table("groups").add(g);
            return null;
        });
        server.register("ext.learngroup.update", call -> {
            Store.Row g = owned(store, call, call.require("id"));
            saveGroup(store, call, g);
            return null;
        });
        server.register("ext.learngroup.delete", call -> {
            Store.Row g = owned(store, call, call.require("groupId"));
            store.table("groups").remove(g);
            store.table("groups_members").removeIf(m -> m.num("groupId") == g.num("id"));
            store.table("groups_threads").removeIf(t -> t.num("groupId") == g.num("id"));
            return null;
        });
        server.register("ext.learngroup.member.add", call -> {
            Store.Row g = owned(store, call, call.require("id"));
            for (String id : call.getAll("memberIds")) {
                addMember(store, g.num("id"), Long.parseLong(id), "M");
            }
            return null;
        });
        server.register("ext.learngroup.member.delete", call -> {
            Store.Row g = owned(store, call, call.require("id"));
            for (String id : call.getAll("memberIds")) {
                if (Long.parseLong(id) != g.num("ownerId")) {
                    removeMember(store, g.num("id"), Long.parseLong(id));
                }
            }
            return null;
        });
        server.register("ext.learngroup.member.exit", call -> {
            Store.Row g = group(store, call.require("id"));
            long me = call.user().num("userId");
            if (g.num("ownerId") == me || member(store, g.num("id"), me) == null) {
                throw new ApiError(NO_RIGHT, "You can't leave this group");
            }
            removeMember(store, g.num("id"), me);
            return null;
        });

        server.register("ext.learngroup.thread.list", call -> {
            Store.Row g = group(store, call.require("groupId"));
            List<Store.Row> rows = new ArrayList<>();
            for (Store.Row t : newestFirst(store.table("groups_threads"))) {
                if (t.num("groupId") == g.num("id")) {
                    rows.add(t);
                }
            }
            // Stuck topics first, then the newest.
            rows.sort((a, b) -> "Y".equals(a.str("isStick")) != "Y".equals(b.str("isStick"))
                    ? ("Y".equals(a.str("isStick")) ? -1 : 1) : b.str("createDate").compareTo(a.str("createDate")));
            List<Object> topics = new ArrayList<>();
            for (Store.Row t : rows) {
                topics.add(topic(store, t, call.user()));
            }
            return page(call, topics);
        });
        server.register("ext.learngroup.thread.details.get", call ->
                topic(store, thread(store, call.require("threadId")), call.user()));
        server.register("ext.learngroup.thread.create", call -> {
            Store.Row g = group(store, call.require("groupId"));
            Store.Row user = call.user();
            if (!"O".equals(g.str("type")) && member(store, g.num("id"), user.num("userId")) == null) {
                throw new ApiError(NO_RIGHT, "Only members can post in this group");
            }
            Store.Row t = new Store.Row();
            t.put("id", store.nextId("groups_threads"));
            t.put("groupId", g.num("id"));
            t.put("title", call.require("title"));
            t.put("content", call.require("content"));
            t.put("status", "O");
            t.put("isStick", "N");
            t.put("lockUserId", 0L);
            t.put("creatorId", user.num("userId"));
            t.put("createDate", now());
            List<Object> images = new ArrayList<>();
            for (String id : call.getAll("imageIds")) {
                images.add(server.baseUrl() + "files/upload-" + id + ".png");
            }
            t.put("images", images);
            String courses = call.get("courses");
            List<Object> course = new ArrayList<>();
            if (courses != null) {
                // The app sends the course as the topic carries it; its play state is the server's.
                for (Object c : (List<?>) Store.plain(JsonParser.parseString(courses))) {
                    Store.Row row = (Store.Row) c;
                    Store.Row known = CourseMethods.find(store, row.num("courseId"), row.str("originType"));
                    row.put("status", known == null ? "P" : known.str("status"));
                    row.put("isHidden", known == null ? "0" : known.str("isHidden"));
                    course.add(row);
                }
            }
            t.put("course", course);
            store.table("groups_threads").add(t);
            return null;
        });
        server.register("ext.learngroup.thread.praise.set", call -> {
            Store.Row t = thread(store, call.require("threadId"));
            long me = call.user().num("userId");
            if ("L".equals(t.str("status"))) {
                throw new ApiError(LOCKED, "The topic is locked");
            }
            if (praise(store, "groups_threadPraises", "threadId", t.num("id"), me) != null) {
                throw new ApiError(ALREADY_PRAISED, "You have already praised this topic");
            }
            Store.Row p = new Store.Row();
            p.put("threadId", t.num("id"));
            p.put("userId", me);
            store.table("groups_threadPraises").add(p);
            return null;
        });
        server.register("ext.learngroup.thread.stick.set", call -> {
            Store.Row t = thread(store, call.require("id"));
            moderator(store, call, t);
            t.put("isStick", "Y".equals(call.require("isStick")) ? "Y" : "N");
            return null;
        });
        server.register("ext.learngroup.thread.status.set", call -> {
            String status = "L".equals(call.require("status")) ? "L" : "O";
            for (String id : call.getAll("threadIds")) {
                Store.Row t = thread(store, id);
                moderator(store, call, t);
                t.put("status", status);
                t.put("lockUserId", call.user().num("userId"));
            }
            return null;
        });
        server.register("ext.learngroup.thread.delete", call -> {
            for (String id : call.getAll("threadIds")) {
                Store.Row t = thread(store, id);
                if (t.num("creatorId") != call.user().num("userId")) {
                    moderator(store, call, t);
                }
                store.table("groups_threads").remove(t);
                store.table("groups_posts").removeIf(p -> p.num("threadId") == t.num("id"));
            }
            return null;
        });

        server.register("ext.learngroup.post.list", call -> {
            Store.Row t = thread(store, call.require("threadId"));
            List<Store.Row> rows = new ArrayList<>();
            long most = 0;
            for (Store.Row p : store.table("groups_posts")) {
                if (p.num("threadId") == t.num("id")) {
                    rows.add(p);
                    most = Math.max(most, count(store, "groups_postPraises", "postId", p.num("id")));
                }
            }
            List<Object> posts = new ArrayList<>();
            for (Store.Row p : rows) {
                posts.add(post(store, p, call.user(), most));
            }
            return page(call, posts);
        });
        server.register("ext.learngroup.post.create", call -> {
            Store.Row t = thread(store, call.require("threadId"));
            if ("L".equals(t.str("status"))) {
                throw new ApiError(LOCKED, "The topic is locked");
            }
            Store.Row p = new Store.Row();
            p.put("id", store.nextId("groups_posts"));
            p.put("threadId", t.num("id"));
            p.put("creatorId", call.user().num("userId"));
            p.put("content", call.require("content"));
            p.put("fromPostId", call.getLong("fromPostId", 0));
            p.put("fromUserId", call.getLong("fromUserId", 0));
            p.put("createDate", now());
            store.table("groups_posts").add(p);
            return null;
        });
        server.register("ext.learngroup.post.delete", call -> {
            Store.Row p = store.find("groups_posts", "id", call.require("postId"));
            if (p == null) {
                throw new ApiError(NOT_FOUND, "No such reply");
            }
            if (p.num("creatorId") != call.user().num("userId")) {
                moderator(store, call, thread(store, p.str("threadId")));
            }
            store.table("groups_posts").remove(p);
            return null;
        });
        server.register("ext.learngroup.thread.post.praise", call -> {
            Store.Row p = store.find("groups_posts", "id", call.require("threadPostId"));
            long me = call.user().num("userId");
            if (p == null) {
                throw new ApiError(NOT_FOUND, "No such reply");
            }
            if (praise(store, "groups_postPraises", "postId", p.num("id"), me) != null) {
                throw new ApiError(ALREADY_PRAISED, "You have already praised this reply");
            }
            Store.Row praise = new Store.Row();
            praise.put("postId", p.num("id"));
            praise.put("userId", me);
            store.table("groups_postPraises").add(praise);
            return null;
        });

        server.register("clm.user.list", call -> {
            call.user();
            boolean admins = !"0".equals(call.get("isShowAdmin"));
            List<Map<String, Object>> contacts = new ArrayList<>();
            for (Store.Row u : store.table("users")) {
                if (admins || u.num("isAdmin") == 0) {
                    Map<String, Object> c = new LinkedHashMap<>();
                    c.put("id", u.num("userId"));
                    c.put("fullName", u.str("fullName"));
                    c.put("firstLetter", u.str("fullName").substring(0, 1).toUpperCase(Locale.ROOT));
                    c.put("photoPath", u.str("photoPath"));
                    c.put("departmentName", u.str("departmentName"));
                    contacts.add(c);
                }
            }
            contacts.sort((a, b) -> String.valueOf(a.get("fullName")).compareTo(String.valueOf(b.get("fullName"))));
            return contacts;
        });

        server.register("clm.task.course.share.create", call -> {
            String[] receivers = call.require("receiverIds").split(",");
            Store.Row s = new Store.Row();
            s.put("id", store.nextId("share_records"));
            s.put("userId", call.user().num("userId"));
            s.put("courseId", Long.parseLong(call.require("courseId")));
            s.put("originType", call.get("originType"));
            s.put("title", call.get("shareTitle"));
            s.put("createDate", now());
            for (String id : receivers) {
                if (store.find("users", "userId", id.trim()) == null) {
                    throw new ApiError(NOT_FOUND, "No such colleague " + id);
                }
            }
            store.table("share_records").add(s);
            for (String id : receivers) {
                Store.Row r = new Store.Row();
                r.put("shareId", s.num("id"));
                r.put("userId", Long.parseLong(id.trim()));
                r.put("isRead", 0L);
                store.table("share_receivers").add(r);
            }
            return null;
        });
        server.register("clm.task.course.share.list", call -> {
            List<Object> shares = new ArrayList<>();
            for (Store.Row s : newestFirst(store.table("share_records"))) {
                if (s.num("userId") == call.user().num("userId")) {
                    shares.add(share(store, s, null));
                }
            }
            return page(call, shares);
        });
        server.register("clm.task.course.share.receive.list", call -> {
            List<Object> shares = new ArrayList<>();
            for (Store.Row s : newestFirst(store.table("share_records"))) {
                Store.Row r = receiver(store, s.num("id"), call.user().num("userId"));
                if (r != null) {
                    shares.add(share(store, s, r));
                }
            }
            return page(call, shares);
        });
        server.register("clm.task.course.share.updateHasRead", call -> {
            Store.Row r = receiver(store, Long.parseLong(call.require("shareId")), call.user().num("userId"));
            if (r == null) {
                throw new ApiError(NOT_FOUND, "No such share");
            }
            r.put("isRead", 1L);
            return null;
        });
    }

    private static List<Store.Row> newestFirst(List<Store.Row> rows) {
        List<Store.Row> list = new ArrayList<>(rows);
        Collections.reverse(list);
        return list;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date());
    }

    private static Store.Row group(Store store, String id) throws ApiError {
        Store.Row g = store.find("groups", "id", id);
        if (g == null) {
            throw new ApiError(NOT_FOUND, "The group no longer exists");
        }
        return g;
    }

    private static Store.Row owned(Store store, Call call, String id) throws ApiError {
        Store.Row g = group(store, id);
        if (g.num("ownerId") != call.user().num("userId")) {
            throw new ApiError(NO_RIGHT, "Only the group's owner can do this");
        }
        return g;
    }

    private static Store.Row thread(Store store, String id) throws ApiError {
        Store.Row t = store.find("groups_threads", "id", id);
        if (t == null) {
            throw new ApiError(NOT_FOUND, "The topic no longer exists");
        }
        return t;
    }

    /** Sticking, locking and removing others' topics: the group's owner or a super admin. */
    private static void moderator(Store store, Call call, Store.Row thread) throws ApiError {
        Store.Row g = group(store, thread.str("groupId"));
        if (g.num("ownerId") != call.user().num("userId") && call.user().num("isAdmin") != 2) {
            throw new ApiError(NO_RIGHT, "Only the group's owner can do this");
        }
    }

    private static void saveGroup(Store store, Call call, Store.Row g) throws ApiError {
        g.put("name", call.require("name"));
        g.put("about", call.get("about"));
        g.put("type", "P".equals(call.get("type")) ? "P" : "O");
        if (call.get("logo") != null) {
            g.put("logo", call.getLong("logo", 0));
        }
        long id = g.num("id");
        store.table("groups_members").removeIf(m -> m.num("groupId") == id);
        addMember(store, id, g.num("ownerId"), "O");
        for (String member : call.getAll("memberIds")) {
            addMember(store, id, Long.parseLong(member), "M");
        }
    }

    private static Store.Row member(Store store, long groupId, long userId) {
        for (Store.Row m : store.table("groups_members")) {
            if (m.num("groupId") == groupId && m.num("memberId") == userId) {
                return m;
            }
        }
        return null;
    }

    private static void addMember(Store store, long groupId, long userId, String role) {
        if (member(store, groupId, userId) == null && store.find("users", "userId", userId) != null) {
            Store.Row m = new Store.Row();
            m.put("groupId", groupId);
            m.put("memberId", userId);
            m.put("role", role);
            store.table("groups_members").add(m);
        }
    }

    private static void removeMember(Store store, long groupId, long userId) {
        store.table("groups_members").removeIf(m -> m.num("groupId") == groupId && m.num("memberId") == userId);
    }

    private static Map<String, Object> group(Store store, StandInServer server, Store.Row g, Store.Row user,
            boolean withMembers) {
        long id = g.num("id");
        List<Object> members = new ArrayList<>();
        for (Store.Row m : store.table("groups_members")) {
            if (m.num("groupId") == id) {
                Store.Row u = store.find("users", "userId", m.num("memberId"));
                Map<String, Object> member = new LinkedHashMap<>();
                member.put("memberId", m.num("memberId"));
                member.put("role", m.str("role"));
                member.put("memberName", u.str("fullName"));
                member.put("memberDepartment", u.str("departmentName"));
                member.put("photoPath", u.str("photoPath"));
                members.add(member);
            }
        }
        int threads = 0;
        for (Store.Row t : store.table("groups_threads")) {
            threads += t.num("groupId") == id ? 1 : 0;
        }
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("groupId", id);
        v.put("name", g.str("name"));
        v.put("about", g.str("about"));
        v.put("type", g.str("type"));
        v.put("ownerId", g.num("ownerId"));
        v.put("createDate", g.str("createDate"));
        v.put("memberCount", members.size());
        v.put("threadCount", threads);
        v.put("isMember", member(store, id, user.num("userId")) != null ? "1" : "0");
        v.put("owned", g.num("ownerId") == user.num("userId") ? "1" : "0");
        v.put("logoURL", g.get("logo") == null ? "" : server.baseUrl() + "files/upload-" + g.num("logo") + ".png");
        v.put("members", withMembers ? members : new ArrayList<>());
        return v;
    }

    private static Store.Row praise(Store store, String table, String key, long id, long userId) {
        for (Store.Row p : store.table(table)) {
            if (p.num(key) == id && p.num("userId") == userId) {
                return p;
            }
        }
        return null;
    }

    private static int count(Store store, String table, String key, long id) {
        int n = 0;
        for (Store.Row p : store.table(table)) {
            n += p.num(key) == id ? 1 : 0;
        }
        return n;
    }

    private static Map<String, Object> topic(Store store, Store.Row t, Store.Row user) {
        long id = t.num("id");
        Store.Row creator = store.find("users", "userId", t.num("creatorId"));
        List<Object> praisers = new ArrayList<>();
        for (Store.Row p : newestFirst(store.table("groups_threadPraises"))) {
            if (p.num("threadId") == id) {
                Map<String, Object> praiser = new LinkedHashMap<>();
                praiser.put("memberId", p.num("userId"));
                praiser.put("memberName", store.find("users", "userId", p.num("userId")).str("fullName"));
                praisers.add(praiser);
            }
        }
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("threadId", id);
        v.put("groupId", t.num("groupId"));
        v.put("title", t.str("title"));
        v.put("content", t.str("content"));
        v.put("status", t.str("status"));
        v.put("praiseCount", praisers.size());
        v.put("creatorId", t.num("creatorId"));
        v.put("creatorName", creator.str("fullName"));
        v.put("createDate", t.str("createDate"));
        v.put("isPraise", praise(store, "groups_threadPraises", "threadId", id, user.num("userId")) != null ? "U" : "D");
        v.put("isStick", t.str("isStick"));
        v.put("lockUserId", t.num("lockUserId"));
        v.put("postCount", count(store, "groups_posts", "threadId", id));
        v.put("photoPath", creator.str("photoPath"));
        v.put("departmentName", creator.str("departmentName"));
        v.put("images", t.get("images"));
        v.put("thumbnailImages", t.get("images"));
        v.put("course", t.get("course"));
        v.put("lastPraiser", praisers);
        return v;
    }

    private static Map<String, Object> post(Store store, Store.Row p, Store.Row user, long most) {
        Store.Row creator = store.find("users", "userId", p.num("creatorId"));
        Store.Row from = store.find("users", "userId", p.num("fromUserId"));
        int praises = count(store, "groups_postPraises", "postId", p.num("id"));
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("postId", p.num("id"));
        v.put("threadId", p.num("threadId"));
        v.put("creatorId", p.num("creatorId"));
        v.put("creatorName", creator.str("fullName"));
        v.put("creatorUserPhotoPath", creator.str("photoPath"));
        v.put("createDate", p.str("createDate"));
        v.put("content", p.str("content"));
        v.put("fromPostId", p.num("fromPostId"));
        v.put("fromUserName", p.num("fromPostId") == 0 || from == null ? null : from.str("fullName"));
        v.put("praiseNumber", praises);
        v.put("isUpvote", praise(store, "groups_postPraises", "postId", p.num("id"), user.num("userId")) != null);
        v.put("isMaxPraise", praises > 0 && praises == most);
        return v;
    }

    private static Store.Row receiver(Store store, long shareId, long userId) {
        for (Store.Row r : store.table("share_receivers")) {
            if (r.num("shareId") == shareId && r.num("userId") == userId) {
                return r;
            }
        }
        return null;
    }

    private static Map<String, Object> share(Store store, Store.Row s, Store.Row receiver) {
        Store.Row course = CourseMethods.find(store, s.num("courseId"), s.str("originType"));
        Store.Row sender = store.find("users", "userId", s.num("userId"));
        List<Object> names = new ArrayList<>();
        for (Store.Row r : store.table("share_receivers")) {
            if (r.num("shareId") == s.num("id")) {
                names.add(store.find("users", "userId", r.num("userId")).str("fullName"));
            }
        }
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("id", s.num("id"));
        v.put("createDate", s.str("createDate"));
        v.put("courseId", s.num("courseId"));
        v.put("courseName", course == null ? null : course.str("name"));
        v.put("logoPath", course == null ? null : course.str("imgPath"));
        v.put("status", course == null ? null : course.str("status"));
        v.put("isHidden", course == null ? null : course.str("isHidden"));
        v.put("originType", s.str("originType"));
        v.put("shareUserName", sender.str("fullName"));
        v.put("sharePhotoPath", sender.str("photoPath"));
        v.put("receiverCount", names.size());
        v.put("receiversName", names);
        v.put("title", s.str("title"));
        v.put("isRead", receiver == null ? 1L : receiver.num("isRead"));
        v.put("shareType", "C");
        return v;
    }
}
