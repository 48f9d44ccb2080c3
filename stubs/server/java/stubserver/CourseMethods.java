package stubserver;

import com.google.gson.JsonParser;

import static stubserver.StandInServer.page;

import stubserver.StandInServer.ApiError;
import stubserver.StandInServer.Call;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Home, course lists and categories, plans, search, course detail, chapters, comments, my learning
 * additions and browse records. A chapter's itemUrl in the seed is either absolute or relative to the
 * server ("files/NAME", served once put there with putFile); the catalog answers it absolute.
 */
final class CourseMethods {

    static final int NO_COURSE = 20001001;
    static final int BAD_GRADE = 20001002;

    private CourseMethods() {
    }

    static void register(StandInServer server) {
        Store store = server.store();
        server.register("clm.system.home", call -> {
            List<Object> grid = new ArrayList<>();
            for (Store.Row row : store.table("homeGrid")) {
                Store.Row item = copy(row);
                String tasks = "studyTask".equals(row.str("type")) ? "learning_studyTasks"
                        : "examTask".equals(row.str("type")) ? "learning_examTasks" : null;
                if (tasks != null) {
                    // The user's tasks not yet finished, as their lists show them.
                    List<String> statuses = Arrays.asList("N", "I");
                    int open = (tasks.equals("learning_studyTasks") ? LearningMethods.studyTasks(store, call, statuses)
                            : LearningMethods.mine(store, tasks, call, statuses)).size();
                    item.put("remark", String.format(Locale.ROOT, row.str("remark"), open));
                    item.put("totalCount", open);
                } else if ("notice".equals(row.str("type"))) {
                    List<Store.Row> notices = MessageMethods.received(store, call, null);
                    item.put("latestId", notices.isEmpty() ? 0L : notices.get(0).num("id"));
                    item.put("totalCount", notices.size());
                }
                grid.add(item);
            }
            Map<String, Object> values = new LinkedHashMap<>();
            values.put("banner", store.table("homeBanners"));
            values.put("list", grid);
            return values;
        });
        server.register("clm.res.course.list.latest", call -> page(call,
                courses(store, call, "Q", -1, "N")));
        server.register("clm.res.qida.course.search", call -> page(call,
                courses(store, call, "Q", call.getLong("categoryId", -1), call.get("searchType"))));
        server.register("clm.res.crs.course.list", call -> page(call,
                courses(store, call, "C", call.getLong("categoryId", -1), call.get("searchType"))));
        server.register("clm.res.crs.course.search", call -> {
            String keyword = call.require("keyword").toLowerCase(Locale.ROOT);
            List<Object> found = new ArrayList<>();
            for (Object course : courses(store, call, null, -1, "N")) {
                if (((Store.Row) course).str("name").toLowerCase(Locale.ROOT).contains(keyword)) {
                    found.add(course);
                }
            }
            return page(call, found);
        });
        server.register("clm.res.course.detail.get", call -> courseValues(store, call,
                course(store, call.require("id"), call.require("originType"))));
        server.register("clm.res.course.catalog.get", call -> {
            Store.Row course = course(store, call.require("id"), call.require("originType"));
            List<Store.Row> chapters = new ArrayList<>();
            for (Store.Row row : store.table("courseChapters")) {
                if (row.num("crsId") == course.num("id") && row.str("originType").equals(course.str("originType"))) {
                    Store.Row chapter = copy(row);
                    chapter.put("lessonStatus", PlayMethods.lessonStatus(store, call.user, row));
                    String url = row.str("itemUrl");
                    chapter.put("itemUrl", url.isEmpty() || url.contains("://") ? url : server.baseUrl() + url);
                    chapters.add(chapter);
                }
            }
            chapters.sort(Comparator.comparingLong(c -> c.num("itemNum")));
            return chapters;
        });
        server.register("clm.res.course.remark.list", call -> {
            Store.Row course = course(store, call.require("courseInfoId"), call.require("originType"));
            List<Object> remarks = new ArrayList<>();
            for (Store.Row row : store.table("courseRemarks")) {
                if (sameCourse(row, "courseId", course)) {
                    Store.Row remark = copy(row);
                    Store.Row author = store.find("users", "userId", row.num("userId"));
                    remark.put("userName", author == null ? "" : author.str("fullName"));
                    remark.put("imgPath", author == null ? "" : author.str("photoPath"));
                    remarks.add(0, remark);
                }
            }
            return page(call, remarks);
        });
        server.register("clm.res.course.remark.create", call -> {
            Store.Row course = course(store, call.require("courseInfoId"), call.require("originType"));
            long grade = call.getLong("grade", 0);
            if (grade < 1 || grade > 5) {
                throw new ApiError(BAD_GRADE, "A rating is from 1 to 5 stars");
            }
            Store.Row remark = new Store.Row();
            remark.put("id", store.nextId("courseRemarks"));
            remark.put("courseId", course.num("id"));
            remark.put("originType", course.str("originType"));
            remark.put("userId", call.user().num("userId"));
            remark.put("grade", grade);
            remark.put("remark", call.get("remark") == null ? "" : call.get("remark"));
            remark.put("createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date()));
            store.table("courseRemarks").add(remark);
            long sum = 0;
            int count = 0;
            for (Store.Row row : store.table("courseRemarks")) {
                if (sameCourse(row, "courseId", course)) {
                    sum += row.num("grade");
                    count++;
                }
            }
            course.put("grade", Math.round((double) sum / count));
            return null;
        });
        server.register("clm.user.favorite.course.create", call -> {
            Store.Row course = course(store, call.require("courseId"), call.require("originType"));
            if (!participates(store, call.user(), course)) {
                Store.Row favorite = new Store.Row();
                favorite.put("userId", call.user().num("userId"));
                favorite.put("courseId", course.num("id"));
                favorite.put("originType", course.str("originType"));
                store.table("courseFavorites").add(favorite);
            }
            return null;
        });
        server.register("clm.user.history.create", call -> {
            Store.Row course = course(store, call.require("resourceId"), call.require("originType"));
            Store.Row entry = new Store.Row();
            entry.put("userId", call.user().num("userId"));
            entry.put("resourceId", course.num("id"));
            entry.put("originType", course.str("originType"));
            entry.put("resourceType", call.get("resourceType"));
            entry.put("terminalType", call.get("terminalType"));
            entry.put("time", System.currentTimeMillis());
            store.table("courseHistory").removeIf(row -> row.num("userId") == entry.num("userId")
                    && sameCourse(row, "resourceId", course));
            store.table("courseHistory").add(entry);
            return null;
        });
        server.register("clm.user.access.create", call -> {
            Store.Row user = call.user();
            for (Object item : (List<?>) Store.plain(JsonParser.parseString(call.require("accessData")))) {
                Store.Row access = (Store.Row) item;
                access.put("userId", user.num("userId"));
                store.table("courseAccess").add(access);
            }
            return null;
        });
        server.register("clm.res.crs.course.category.get", call -> {
            call.user();
            long pid = call.getLong("pid", 0);
            List<Object> categories = new ArrayList<>();
            for (Store.Row row : store.table("courseCategories")) {
                if (row.num("pid") == pid) {
                    Store.Row category = copy(row);
                    category.put("hasChild", store.find("courseCategories", "pid", row.num("id")) != null);
                    categories.add(category);
                }
            }
            return categories;
        });
        server.register("clm.res.qida.plan.category.second.level", call -> {
            call.user();
            List<Object> categories = new ArrayList<>();
            for (Store.Row row : children(store, call.getLong("pid", 0))) {
                List<Object> plans = new ArrayList<>();
                for (Store.Row plan : plansOf(store, row)) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("id", plan.num("id"));
                    item.put("name", plan.str("planName"));
                    item.put("originType", plan.str("originType"));
                    plans.add(item);
                }
                Map<String, Object> category = new LinkedHashMap<>();
                category.put("id", row.num("id"));
                category.put("name", row.str("name"));
                category.put("plans", plans);
                categories.add(category);
            }
            return categories;
        });
        server.register("clm.res.qida.plan.category.childs", call -> {
            call.user();
            List<Object> categories = new ArrayList<>();
            for (Store.Row top : children(store, 0)) {
                List<Object> subs = new ArrayList<>();
                for (Store.Row row : children(store, top.num("id"))) {
                    List<Long> planIds = new ArrayList<>();
                    int resources = 0;
                    for (Store.Row plan : plansOf(store, row)) {
                        planIds.add(plan.num("id"));
                        resources += resourceIds(plan).size();
                    }
                    Map<String, Object> sub = new LinkedHashMap<>();
                    sub.put("subCategoryName", row.str("name"));
                    sub.put("resourceCount", resources);
                    sub.put("planIds", planIds);
                    subs.add(sub);
                }
                Map<String, Object> category = new LinkedHashMap<>();
                category.put("id", top.num("id"));
                category.put("categoryName", top.str("name"));
                category.put("subs", subs);
                categories.add(category);
            }
            return categories;
        });
        server.register("clm.res.qida.plan.summary", call -> {
            call.user();
            List<Object> plans = new ArrayList<>();
            for (String id : call.require("planIds").split(",")) {
                Store.Row plan = store.find("coursePlans", "id", id.trim());
                if (plan != null) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("id", plan.num("id"));
                    item.put("planName", plan.str("planName"));
                    item.put("resourceCount", resourceIds(plan).size());
                    item.put("imgPath", plan.str("imgPath"));
                    item.put("summary", plan.str("summary"));
                    plans.add(item);
                }
            }
            return plans;
        });
        server.register("clm.res.plan.detail.get", call -> {
            Store.Row plan = store.find("coursePlans", "id", call.require("id"));
            if (plan == null) {
                throw new ApiError(NO_COURSE, "The plan does not exist");
            }
            List<Object> phases = new ArrayList<>();
            for (Object phase : (List<?>) plan.get("phases")) {
                List<Object> resources = new ArrayList<>();
                for (Object id : (List<?>) phase) {
                    Store.Row course = course(store, String.valueOf(id), plan.str("originType"));
                    Map<String, Object> resource = new LinkedHashMap<>();
                    resource.put("resourceId", course.num("id"));
                    resource.put("resourceName", course.str("name"));
                    resource.put("imgPath", course.str("imgPath"));
                    resource.put("originType", course.str("originType"));
                    resource.put("isPlay", call.user == null || !participates(store, call.user, course) ? "0" : "1");
                    resource.put("completeNumber", learners(store, course));
                    resource.put("displaySeq", resources.size() + 1);
                    resource.put("isNew", course.str("isNew"));
                    resource.put("status", course.str("status"));
                    resource.put("isHidden", course.str("isHidden"));
                    resource.put("isRecommend", Boolean.TRUE.equals(course.get("recommend")) ? 1 : 0);
                    resources.add(resource);
                }
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("resources", resources.isEmpty() ? null : resources);
                phases.add(item);
            }
            Map<String, Object> values = new LinkedHashMap<>();
            values.put("planName", plan.str("planName"));
            values.put("planPhases", phases);
            return values;
        });
        server.register("clm.res.toclass.list", call -> {
            List<Object> videos = new ArrayList<>();
            for (Store.Row course : store.table("courses")) {
                if (Boolean.TRUE.equals(course.get("toClass"))) {
                    Map<String, Object> video = new LinkedHashMap<>();
                    video.put("id", course.str("id"));
                    video.put("name", course.str("name"));
                    video.put("description", course.str("description"));
                    video.put("imgPath", course.str("imgPath"));
                    video.put("originType", course.str("originType"));
                    videos.add(video);
                }
            }
            return videos;
        });
    }

    /** The published courses of one origin (null: both), of one category (-1: any), in list order. */
    private static List<Object> courses(Store store, Call call, String origin, long categoryId, String searchType) {
        List<Store.Row> rows = new ArrayList<>();
        for (Store.Row course : store.table("courses")) {
            if ((origin == null || origin.equals(course.str("originType"))) && "P".equals(course.str("status"))
                    && (categoryId < 0 || course.num("categoryId") == categoryId)
                    && (!"P".equals(searchType) || Boolean.TRUE.equals(course.get("recommend")))) {
                rows.add(course);
            }
        }
        if ("N".equals(searchType)) {
            rows.sort(Comparator.comparing((Store.Row c) -> c.str("releaseDate")).reversed());
        } else if ("R".equals(searchType)) {
            rows.sort(Comparator.comparingLong((Store.Row c) -> c.num("hits")).reversed());
        }
        List<Object> values = new ArrayList<>();
        for (Store.Row course : rows) {
            values.add(courseValues(store, call, course));
        }
        return values;
    }

    /** The course as the app's CourseBean reads it, with the caller's participation. */
    private static Store.Row courseValues(Store store, Call call, Store.Row course) {
        Store.Row values = copy(course);
        boolean joined = call.user != null && participates(store, call.user, course);
        values.put("isParticipate", joined);
        values.put("learnStatus", joined ? "N" : null);
        return values;
    }

    /** The course of the one course table that every method reads, refused when there is none. */
    static Store.Row course(Store store, Object id, String originType) throws ApiError {
        Store.Row course = find(store, id, originType);
        if (course == null) {
            throw new ApiError(NO_COURSE, "The course does not exist");
        }
        return course;
    }

    /** The course with that id and origin (any origin if null), or null. */
    static Store.Row find(Store store, Object id, String originType) {
        for (Store.Row course : store.table("courses")) {
            if (course.str("id").equals(String.valueOf(id))
                    && (originType == null || course.str("originType").equals(originType))) {
                return course;
            }
        }
        return null;
    }

    static boolean sameCourse(Store.Row row, String idField, Store.Row course) {
        return row.num(idField) == course.num("id") && course.str("originType").equals(row.str("originType"));
    }

    private static boolean participates(Store store, Store.Row user, Store.Row course) {
        for (Store.Row row : store.table("courseFavorites")) {
            if (row.num("userId") == user.num("userId") && sameCourse(row, "courseId", course)) {
                return true;
            }
        }
        return false;
    }

    private static int learners(Store store, Store.Row course) {
        int count = 0;
        for (Store.Row row : store.table("courseFavorites")) {
            if (sameCourse(row, "courseId", course)) {
                count++;
            }
        }
        return count;
    }

    private static List<Store.Row> children(Store store, long pid) {
        List<Store.Row> rows = new ArrayList<>();
        for (Store.Row row : store.table("coursePlanCategories")) {
            if (row.num("pid") == pid) {
                rows.add(row);
            }
        }
        return rows;
    }

    private static List<Store.Row> plansOf(Store store, Store.Row category) {
        List<Store.Row> plans = new ArrayList<>();
        for (Store.Row plan : store.table("coursePlans")) {
            if (plan.num("categoryId") == category.num("id")) {
                plans.add(plan);
            }
        }
        return plans;
    }

    static List<Object> resourceIds(Store.Row plan) {
        List<Object> ids = new ArrayList<>();
        for (Object phase : (List<?>) plan.get("phases")) {
            ids.addAll((List<?>) phase);
        }
        return ids;
    }

    static Store.Row copy(Store.Row row) {
        Store.Row copy = new Store.Row();
        copy.putAll(row);
        return copy;
    }
}
