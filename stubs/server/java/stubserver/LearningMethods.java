package stubserver;

import com.google.gson.JsonParser;

import static stubserver.StandInServer.page;

import stubserver.StandInServer.ApiError;
import stubserver.StandInServer.Call;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/** Study and exam tasks, the paper library and exams, course notes and tutors. */
final class LearningMethods {

    static final int NOT_FOUND = 10404;
    static final int REFUSED = 10409;

    private LearningMethods() {
    }

    static void register(StandInServer server) {
        Store store = server.store();

        // Study tasks
        server.register("clm.user.task.list", call ->
                page(call, studyTasks(store, call, call.getAll("status"))));
        server.register("clm.user.task.get", call -> {
            Store.Row task = studyTask(store, call.user(),
                    own(store, "learning_studyTasks", "taskId", call.require("taskId"), call));
            Map<String, Object> values = new LinkedHashMap<>();
            values.put("taskDetail", task);
            values.put("taskItems", task.get("items"));
            return values;
        });

        // Exam tasks
        server.register("clm.user.task.exam.list", call ->
                page(call, mine(store, "learning_examTasks", call, call.getAll("status"))));
        server.register("clm.user.task.exam.get", call -> {
            Store.Row task = own(store, "learning_examTasks", "taskId", call.require("taskId"), call);
            Store.Row paper = paper(store, task.get("paperId"));
            Map<String, Object> values = new LinkedHashMap<>(task);
            values.put("paperName", paper.get("paperName"));
            values.put("examDuration", paper.str("examDuration"));
            values.put("totalScore", paper.get("score"));
            return values;
        });

        // Exams: a trace is one user's sitting of a paper (traceType 1 self exam, 5 exam task)
        server.register("clm.user.exam.begin", call -> {
            Store.Row paper = paper(store, call.require("paperId"));
            long type = call.getLong("traceType", 1);
            long refId = call.getLong("refId", 0);
            Store.Row owner = type == 5 ? own(store, "learning_examTasks", "taskId", refId, call)
                    : selfExam(store, call, paper.num("id"));
            if (owner == null || type == 5 && owner.num("phaseStatus") != 19 && owner.num("phaseStatus") != 25) {
                throw new ApiError(REFUSED, "This exam can't be taken now");
            }
            Store.Row trace = store.find("learning_traces", "id", owner.num("traceId"));
            if (trace == null || !"I".equals(trace.str("status"))) {
                trace = new Store.Row();
                trace.put("id", store.nextId("learning_traces"));
                trace.put("userId", call.user().num("userId"));
                trace.put("paperId", paper.num("id"));
                trace.put("traceType", type);
                trace.put("refId", refId);
                trace.put("status", "I");
                trace.put("started", System.currentTimeMillis());
                trace.put("score", 0L);
                trace.put("isFinishedMarking", "0");
                trace.put("answers", new ArrayList<Object>());
                store.table("learning_traces").add(trace);
            }
            owner.put("traceId", trace.num("id"));
            owner.put(type == 5 ? "phaseStatus" : "examStatus", type == 5 ? (Object) 25L : "I");
            if (type == 5) {
                owner.put("status", "I");
            }
            return exam(store, trace);
        });
        server.register("clm.user.exam.save", call -> {
            Store.Row trace = openTrace(store, call);
            trace.put("answers", answers(call));
            return null;
        });
        server.register("clm.user.exam.finish", call -> {
            Store.Row trace = openTrace(store, call);
            Store.Row paper = paper(store, trace.get("paperId"));
            List<Object> answers = answers(call);
            long score = 0;
            for (Object item : answers) {
                Store.Row answer = (Store.Row) item;
                Store.Row question = question(paper, answer.num("questionId"));
                if (question != null && "SMF".contains(question.str("questionType"))) {
                    boolean right = keys(question).equals(texts(answer.get("inputAnswers")));
                    answer.put("score", right ? question.num("score") : 0L);
                    answer.put("isMark", "1");
                    answer.put("markScore", answer.get("score"));
                    score += answer.num("score");
                }
            }
            boolean marked = !"1".equals(paper.str("isContainSubjective"));
            trace.put("answers", answers);
            trace.put("status", "C");
            trace.put("score", score);
            trace.put("isFinishedMarking", marked ? "1" : "0");
            Store.Row task = store.find("learning_examTasks", "traceId", trace.num("id"));
            if (trace.num("traceType") == 5 && task != null) {
                task.put("status", "C");
                task.put("phaseStatus", marked ? 40L : 35L);
                task.put("markingStatus", marked ? "C" : "0");
                task.put("score", score);
            } else {
                Store.Row self = selfExam(store, call, paper.num("id"));
                if (self != null) {
                    self.put("examStatus", "C");
                    self.put("isFinishedMarking", trace.get("isFinishedMarking"));
                }
            }
            return null;
        });
        server.register("clm.user.exam.trace.detail.get", call -> exam(store, trace(store, call)));
        server.register("clm.user.exam.score.mark", call -> {
            Store.Row trace = trace(store, call);
            Store.Row paper = paper(store, trace.get("paperId"));
            for (Object item : (List<?>) Store.plain(JsonParser.parseString(call.require("answers")))) {
                Store.Row mark = (Store.Row) item;
                Store.Row question = question(paper, mark.num("questionId"));
                if (question == null || mark.num("markScore") > question.num("score")) {
                    throw new ApiError(REFUSED, "Score out of range");
                }
                for (Object saved : (List<?>) trace.get("answers")) {
                    Store.Row answer = (Store.Row) saved;
                    if (answer.num("questionId") == mark.num("questionId")) {
                        answer.put("isMark", mark.str("isMark"));
                        answer.put("markScore", mark.num("markScore"));
                        answer.put("score", mark.num("markScore"));
                    }
                }
            }
            long score = 0;
            for (Object saved : (List<?>) trace.get("answers")) {
                score += ((Store.Row) saved).num("score");
            }
            trace.put("score", score);
            if ("C".equals(call.get("markingStatus"))) {
                trace.put("isFinishedMarking", "1");
                Store.Row self = selfExam(store, call, paper.num("id"));
                if (self != null && self.num("traceId") == trace.num("id")) {
                    self.put("isFinishedMarking", "1");
                }
            }
            return null;
        });

        // Paper library and self exams
        server.register("clm.res.exam.paper.category.list", call -> {
            List<Object> categories = new ArrayList<>();
            for (Store.Row category : store.table("learning_paperCategories")) {
                if (category.num("pid") == call.getLong("pid", 0)) {
                    categories.add(category);
                }
            }
            return categories;
        });
        server.register("clm.res.exam.paper.list", call -> {
            List<Object> papers = new ArrayList<>();
            for (Store.Row paper : store.table("learning_papers")) {
                if (paper.num("categoryId") == call.getLong("rootCategoryId", 0)) {
                    papers.add(pick(paper, "id", "categoryId", "paperName", "examDuration", "score",
                            "isContainSubjective"));
                }
            }
            return page(call, papers);
        });
        server.register("clm.res.exam.paper.detail.get", call -> {
            Store.Row paper = paper(store, call.require("id"));
            Store.Row self = selfExam(store, call, paper.num("id"));
            Map<String, Object> values = new LinkedHashMap<>(paper);
            Store.Row category = store.find("learning_paperCategories", "id", paper.get("categoryId"));
            values.put("categoryName", category == null ? "" : category.get("name"));
            values.put("isParticipate", self == null ? "0" : "1");
            values.put("examStatus", self == null ? "N" : self.get("examStatus"));
            values.put("isFinishedMarking", self == null ? "0" : self.get("isFinishedMarking"));
            values.put("traceId", self == null ? 0L : self.get("traceId"));
            return values;
        });
        server.register("clm.user.self.exam.create", call -> {
            Store.Row paper = paper(store, call.require("paperId"));
            if (selfExam(store, call, paper.num("id")) != null) {
                throw new ApiError(REFUSED, "You have already joined this exam");
            }
            Store.Row self = new Store.Row();
            self.put("userId", call.user().num("userId"));
            self.put("paperId", paper.num("id"));
            self.put("examStatus", "N");
            self.put("isFinishedMarking", "0");
            self.put("traceId", 0L);
            store.table("learning_selfExams").add(self);
            return null;
        });
        server.register("clm.user.self.exam.delete", call -> {
            long userId = call.user().num("userId");
            List<String> ids = call.getAll("paperIds");
            if (!store.table("learning_selfExams").removeIf(
                    row -> row.num("userId") == userId && ids.contains(row.str("paperId")))) {
                throw new ApiError(NOT_FOUND, "No such self exam");
            }
            return null;
        });

        // Course notes
        server.register("clm.task.course.mynote.list", call -> {
            Map<Long, Map<String, Object>> courses = new LinkedHashMap<>();
            List<Store.Row> notes = mine(store, "learning_notes", call, null);
            for (int i = notes.size() - 1; i >= 0; i--) {
                Store.Row note = notes.get(i);
                Map<String, Object> course = courses.get(note.num("courseId"));
                if (course == null) {
                    course = courseOf(store, note.num("courseId"), note.str("originType"));
                    course.put("notelist", new ArrayList<Object>());
                    courses.put(note.num("courseId"), course);
                }
                ((List<Object>) course.get("notelist")).add(note);
            }
            return page(call, new ArrayList<Object>(courses.values()));
        });
        server.register("clm.task.course.note.list", call -> {
            List<Object> notes = new ArrayList<>();
            for (Store.Row note : mine(store, "learning_notes", call, null)) {
                if (note.str("courseId").equals(call.require("courseId")) && (call.get("originType") == null
                        || call.get("originType").equals(note.str("originType")))) {
                    notes.add(note);
                }
            }
            return page(call, notes);
        });
        server.register("clm.task.course.note.create", call -> {
            String content = call.require("content");
            if (content.length() > 250) {
                throw new ApiError(REFUSED, "A note holds 250 characters at most");
            }
            Store.Row course = CourseMethods.course(store, call.require("courseId"), call.get("originType"));
            String title = null;
            for (Store.Row chapter : store.table("courseChapters")) {
                if (CourseMethods.sameCourse(chapter, "crsId", course) && chapter.str("id").equals(call.require("itemId"))) {
                    title = chapter.str("itemTitle");
                }
            }
            if (title == null) {
                throw new ApiError(NOT_FOUND, "No such chapter");
            }
            Store.Row note = new Store.Row();
            note.put("id", store.nextId("learning_notes"));
            note.put("userId", call.user().num("userId"));
            note.put("courseId", course.get("id"));
            note.put("itemId", Long.parseLong(call.require("itemId")));
            note.put("itemTitle", title);
            note.put("content", content);
            note.put("createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
            note.put("originType", course.get("originType"));
            note.put("playTime", call.getLong("playTime", 0));
            store.table("learning_notes").add(note);
            return null;
        });
        server.register("clm.task.course.note.delete", call -> {
            own(store, "learning_notes", "id", call.require("id"), call);
            store.table("learning_notes").removeIf(row -> row.str("id").equals(call.get("id")));
            return null;
        });

        // Tutors
        server.register("clm.doctrine.categories.list", call -> {
            List<Object> categories = new ArrayList<>();
            for (Store.Row category : store.table("learning_tutorCategories")) {
                if (category.num("parentId") == call.getLong("parentId", 0)) {
                    categories.add(category);
                }
            }
            categories.sort((a, b) -> Long.compare(((Store.Row) a).num("displaySeq"), ((Store.Row) b).num("displaySeq")));
            return categories;
        });
        server.register("clm.doctrine.search", call -> {
            String key = call.get("key") == null ? "" : call.get("key").toLowerCase(Locale.ROOT);
            List<Object> tutors = new ArrayList<>();
            for (Store.Row tutor : store.table("learning_tutors")) {
                if (tutor.num("categoryId") == call.getLong("categoryId", 0)
                        && tutor.str("status").equals(call.get("status"))
                        && (tutor.str("title") + " " + tutor.str("lecturerName")).toLowerCase(Locale.ROOT).contains(key)) {
                    Map<String, Object> item = pick(tutor, "id", "title", "lecturerName", "doctrineImgPath");
                    item.put("courseAmount", ((List<?>) tutor.get("courseIds")).size());
                    tutors.add(item);
                }
            }
            return page(call, tutors);
        });
        server.register("clm.doctrine.get", call -> {
            Store.Row tutor = store.find("learning_tutors", "id", call.require("id"));
            if (tutor == null) {
                throw new ApiError(NOT_FOUND, "No such tutor");
            }
            Map<String, Object> values = pick(tutor, "id", "title", "lecturerName", "lecturerImgPath",
                    "introduction", "labels", "status");
            List<Object> courses = new ArrayList<>();
            for (Object id : (List<?>) tutor.get("courseIds")) {
                Map<String, Object> course = courseOf(store, id, null);
                Map<String, Object> item = pick(course, "courseId", "originType", "hour", "status");
                item.put("courseTitle", course.get("courseName"));
                item.put("isHidden", Long.parseLong((String) course.get("isHidden")));
                courses.add(item);
            }
            values.put("courses", courses);
            return values;
        });
    }

    /** The signed-in user's rows of a table, those with one of the statuses if any are given. */
    static List<Store.Row> mine(Store store, String table, Call call, List<String> statuses) throws ApiError {
        List<Store.Row> rows = new ArrayList<>();
        for (Store.Row row : store.table(table)) {
            if (row.num("userId") == call.user().num("userId")
                    && (statuses == null || statuses.isEmpty() || statuses.contains(row.str("status")))) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** The user's study tasks with their learning worked out, those with one of the statuses if any are given. */
    static List<Store.Row> studyTasks(Store store, Call call, List<String> statuses) throws ApiError {
        List<Store.Row> tasks = new ArrayList<>();
        for (Store.Row row : mine(store, "learning_studyTasks", call, null)) {
            Store.Row task = studyTask(store, call.user(), row);
            if (statuses == null || statuses.isEmpty() || statuses.contains(task.str("status"))) {
                tasks.add(task);
            }
        }
        return tasks;
    }

    /**
     * A study task as the user's play records have it: a course item's learning from its course, a plan
     * item's from the plan's courses, and the task's progress and status (N, I or C) from its items.
     */
    private static Store.Row studyTask(Store store, Store.Row user, Store.Row row) throws ApiError {
        List<Store.Row> items = new ArrayList<>();
        for (Object value : (List<?>) row.get("items")) {
            Store.Row item = CourseMethods.copy((Store.Row) value);
            if ("P".equals(item.str("resourceType"))) {
                Store.Row plan = store.find("coursePlans", "id", item.get("resourceId"));
                List<Store.Row> courses = new ArrayList<>();
                for (Object id : CourseMethods.resourceIds(plan)) {
                    courses.add(PlayMethods.learning(store, user, CourseMethods.course(store, id, plan.str("originType"))));
                }
                item.putAll(PlayMethods.learning(courses));
            } else {
                item.putAll(PlayMethods.learning(store, user,
                        CourseMethods.course(store, item.get("resourceId"), item.str("originType"))));
            }
            items.add(item);
        }
        Store.Row learning = PlayMethods.learning(items);
        Store.Row task = CourseMethods.copy(row);
        task.put("items", items);
        task.put("progressRate", learning.get("progressRate"));
        task.put("status", learning.get("learnStatus"));
        return task;
    }

    /** The row with that key, if it belongs to the signed-in user. */
    static Store.Row own(Store store, String table, String key, Object value, Call call) throws ApiError {
        Store.Row row = store.find(table, key, value);
        if (row == null || row.num("userId") != call.user().num("userId")) {
            throw new ApiError(NOT_FOUND, "Not found");
        }
        return row;
    }

    static Map<String, Object> pick(Map<String, Object> row, String... keys) {
        Map<String, Object> item = new LinkedHashMap<>();
        for (String key : keys) {
            item.put(key, row.get(key));
        }
        return item;
    }

    static Store.Row paper(Store store, Object id) throws ApiError {
        Store.Row paper = store.find("learning_papers", "id", id);
        if (paper == null) {
            throw new ApiError(NOT_FOUND, "No such paper");
        }
        return paper;
    }

    static Store.Row selfExam(Store store, Call call, long paperId) throws ApiError {
        for (Store.Row row : mine(store, "learning_selfExams", call, null)) {
            if (row.num("paperId") == paperId) {
                return row;
            }
        }
        return null;
    }

    static Store.Row trace(Store store, Call call) throws ApiError {
        return own(store, "learning_traces", "id", call.require("traceId"), call);
    }

    static Store.Row openTrace(Store store, Call call) throws ApiError {
        Store.Row trace = trace(store, call);
        if (!"I".equals(trace.str("status"))) {
            throw new ApiError(REFUSED, "This exam has been handed in");
        }
        return trace;
    }

    /** The answers the app sends ({questionId, questionType, answers[]}), kept as it reads them back. */
    static List<Object> answers(Call call) throws ApiError {
        List<Object> answers = new ArrayList<>();
        for (Object item : (List<?>) Store.plain(JsonParser.parseString(call.require("answers")))) {
            Store.Row sent = (Store.Row) item;
            Store.Row answer = new Store.Row();
            answer.put("questionId", sent.num("questionId"));
            answer.put("questionType", sent.get("questionType"));
            answer.put("inputAnswers", sent.get("answers") == null ? new ArrayList<Object>() : sent.get("answers"));
            answer.put("score", 0L);
            answer.put("isMark", "0");
            answer.put("markScore", 0L);
            answers.add(answer);
        }
        return answers;
    }

    static Store.Row question(Store.Row paper, long id) {
        for (Object heading : (List<?>) paper.get("headings")) {
            for (Object question : (List<?>) ((Store.Row) heading).get("questions")) {
                if (((Store.Row) question).num("id") == id) {
                    return (Store.Row) question;
                }
            }
        }
        return null;
    }

    /** The ids of the question's right options. */
    static Set<String> keys(Store.Row question) {
        Set<String> keys = new HashSet<>();
        for (Object option : (List<?>) question.get("answers")) {
            if ("1".equals(((Store.Row) option).str("isCorrect"))) {
                keys.add(((Store.Row) option).str("id"));
            }
        }
        return keys;
    }

    static Set<String> texts(Object values) {
        Set<String> texts = new HashSet<>();
        for (Object value : (List<?>) values) {
            texts.add(value instanceof Number ? String.valueOf(((Number) value).longValue()) : String.valueOf(value));
        }
        return texts;
    }

    /** A sitting as the app's ExamBean reads it: leftTime in seconds, the paper and the answers so far. */
    static Map<String, Object> exam(Store store, Store.Row trace) throws ApiError {
        Store.Row paper = paper(store, trace.get("paperId"));
        long spent = (System.currentTimeMillis() - trace.num("started")) / 1000;
        Map<String, Object> values = new LinkedHashMap<>();
        values.put("id", paper.get("id"));
        values.put("paperName", paper.get("paperName"));
        values.put("traceId", trace.get("id"));
        values.put("leftTime", Math.max(0, paper.num("examDuration") * 60 - spent));
        values.put("score", trace.get("score"));
        values.put("isExamPass", trace.num("score") >= paper.num("passScore"));
        values.put("examStatus", trace.get("status"));
        values.put("status", trace.get("status"));
        values.put("isContainSubjective", paper.get("isContainSubjective"));
        values.put("userAnswers", trace.get("answers"));
        Map<String, Object> details = new LinkedHashMap<>(paper);
        details.put("traceId", trace.get("id"));
        details.put("isFinishedMarking", trace.get("isFinishedMarking"));
        values.put("paper", details);
        return values;
    }

    /** A course of the course table (any origin if null) as the note list reads it. */
    static Map<String, Object> courseOf(Store store, Object id, String originType) throws ApiError {
        Store.Row row = CourseMethods.course(store, id, originType);
        Map<String, Object> course = pick(row, "originType", "type", "status", "isHidden", "hour");
        course.put("courseId", row.get("id"));
        course.put("courseName", row.get("name"));
        course.put("logoPath", row.get("imgPath"));
        return course;
    }
}
