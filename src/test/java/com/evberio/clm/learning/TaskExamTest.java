/*
 * Drives study tasks, exam tasks and exam sittings under Robolectric, checking both the screens
 * and the rows the server's store keeps. Each test builds a new AppDriver and signs in before
 * anything else. Some tests reach screens from the home page, and others start them directly with
 * the intents the app builds. Stored answers are read back from a sitting's trace row. trace()
 * finds that row by the task id kept as refId, and answers() turns its answers list into a map
 * from question id to the recorded inputAnswers.
 */
package com.evberio.clm.learning;

import static com.evberio.clm.learning.Screens.edits;
import static com.evberio.clm.learning.Screens.nextPage;
import static com.evberio.clm.learning.Screens.page;
import static com.evberio.clm.learning.Screens.tap;
import static com.evberio.clm.learning.Screens.type;
import static com.evberio.clm.learning.Screens.waitShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.evberio.clm.AppDriver;
import com.evberio.clm.service.task.entity.StudyTask;
import com.evberio.clm.ui.course.activity.CourseDetailActivity;
import com.evberio.clm.ui.course.activity.CoursePlanActivity;
import com.evberio.clm.ui.exam.activity.ExamShowResultActivity;
import com.evberio.clm.ui.exam.activity.SelfExamActivity;
import com.evberio.clm.ui.exam.activity.TaskExamActivity;
import com.evberio.clm.ui.exam.view.CompoundView;
import com.evberio.clm.ui.task.TaskOpenHelpers;
import com.junlebao.clm.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import stubserver.Store;

/** Study tasks, exam tasks and taking a task's exam, against the stand-in's seed (learning.json). */
@RunWith(RobolectricTestRunner.class)
public class TaskExamTest {

    /**
     * Replaced before each test and stopped after it, so each test starts from its own sign-in and
     * store.
     */
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    @Test
    public void studyTasksListOpenPagesAndLeadToPlanOrCourse() {
        Activity main = driver.signIn("alice", "alice123");
        tap(main, R.string.study_task_title);
        Activity list = driver.next();
        waitShown(list, "New starter path");
        ListView rows = (ListView) list.findViewById(R.id.xlist);
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) rows.getAdapter();
        // The first page holds 10 tasks; the wrapped adapter is counted because the
        // HeaderViewListAdapter adds its own header and footer rows.
        assertEquals(10, adapter.getWrappedAdapter().getCount());

        // Scrolling near the end brings the load-more footer into view, so tap can find its hint
        // text.
        rows.setSelection(adapter.getCount() - 2);
        Screens.settle(100);
        tap(list, R.string.xlistview_footer_hint_normal);
        // The next page adds one task, for 11 in all; the last one is read from the adapter
        // because its row may be off screen.
        AppDriver.waitFor(() -> adapter.getWrappedAdapter().getCount() == 11);
        StudyTask last = (StudyTask) adapter.getWrappedAdapter().getItem(10);
        assertEquals("Study task 11", last.getTaskName());

        // Back at the top so the first task's row is shown and can be tapped.
        rows.setSelection(0);
        Screens.settle(100);
        tap(list, "New starter path");
        Activity details = driver.next();
        waitShown(details, "Productive Week");
        assertTrue(AppDriver.visibleTexts(details).contains("Time Management Basics"));
        tap(details, "Productive Week");
        Activity plan = driver.next();
        assertEquals(CoursePlanActivity.class, plan.getClass());
        assertEquals(501L, plan.getIntent().getLongExtra("planId", 0));
        waitShown(plan, "Productive Week");
        // Backing out finishes the plan screen; the details screen below it is reused for the
        // course.
        plan.onBackPressed();
        assertTrue(plan.isFinishing());
        tap(details, "Time Management Basics");
        Activity course = driver.next();
        assertEquals(CourseDetailActivity.class, course.getClass());
        waitShown(course, "Time Management Basics");
        waitShown(course, "1.1 Where the hours go");
    }

    @Test
    public void examTasksAndMyExamsLeadToTheirExamOrResult() {
        Activity main = driver.signIn("alice", "alice123");
        tap(main, R.string.exam_task_title);
        Activity list = driver.next();
        waitShown(list, "Quarterly safety exam");
        List<String> shown = AppDriver.visibleTexts(list);
        assertTrue(shown.containsAll(Arrays.asList("Annual compliance exam", "Refresher exam")));
        assertFalse(shown.contains("Induction exam"));
        tap(list, "Quarterly safety exam");
        Activity details = driver.next();
        waitShown(details, "Safety at work");
        tap(details, R.string.exam_immediately);
        // The exam gets paper 9501 and, as ref_Id, task id 9301, the value its trace row is later
        // found by.
        Intent exam = driver.nextIntent();
        assertEquals(TaskExamActivity.class.getName(), exam.getComponent().getClassName());
        assertEquals(9501L, exam.getLongExtra("paper_id", 0));
        assertEquals(9301L, exam.getLongExtra("ref_Id", 0));

        Screens.openMine(main);
        tap(main, R.string.my_exam);
        Activity mine = driver.next();
        waitShown(mine, "Induction exam");
        assertTrue(AppDriver.visibleTexts(mine).contains("Writing exam"));
        assertFalse(AppDriver.visibleTexts(mine).contains("Quarterly safety exam"));
        tap(mine, "Induction exam");
        Activity done = driver.next();
        waitShown(done, done.getString(R.string.exam_show_marking));
        assertTrue(AppDriver.visibleTexts(done).contains(done.getString(R.string.exam_task_making_score)));
        tap(done, R.string.exam_show_marking);
        Intent result = driver.nextIntent();
        assertEquals(ExamShowResultActivity.class.getName(), result.getComponent().getClassName());
        // The result intent names the trace and says whether it passed.
        assertEquals(9703L, result.getLongExtra("trace_id", 0));
        assertTrue(result.getBooleanExtra("exam_pass", false));
    }

    @Test
    public void takeAnExamSaveOnBackResumeAndHandIn() {
        driver.signIn("alice", "alice123");
        Activity details = driver.start(TaskOpenHelpers.buildExamTaskDetailsIntent(AppDriver.app(), 9301));
        waitShown(details, "Safety at work");
        tap(details, R.string.exam_immediately);
        Activity exam = driver.next();
        waitShown(exam, "Red");
        tap(page(exam), "Red");
        // Backing out asks for confirmation; once confirmed, the answers are saved and the screen
        // returns 514, not the hand-in code 512.
        exam.onBackPressed();
        Screens.tapDialog(R.string.sure);
        assertEquals(514, Screens.returnTo(details, exam));
        Store.Row trace = trace(9301);
        assertEquals("I", trace.str("status"));
        assertEquals("[95112]", answers(trace).get(9511L).toString());

        waitShown(details, details.getString(R.string.task_details_ing));
        tap(details, R.string.task_details_ing);
        Activity again = driver.next();
        waitShown(again, "Red");
        // The restored choice is read from the CompoundView that holds the option's text.
        assertTrue(((CompoundView) Screens.find(page(again), "Red").getParent()).isChecked());
        Screens.menu(again).performClick();
        // The menu tap brings up the commit button; the half-second settle lets its animation end
        // before tap looks for it.
        Screens.settle(500);
        tap(again, R.string.commit_exam);
        // The confirm dialog's message is formatted with 4 for this sitting.
        assertNotNull(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                again.getString(R.string.exam_commit_tips, 4)));
        Screens.tapDialog(R.string.sure);
        assertEquals(512, Screens.returnTo(details, again));
        waitShown(details, details.getString(R.string.task_details_ing_marking));
        // Handed in, the task waits for marking and its action button is disabled.
        assertFalse(details.findViewById(R.id.btn_action).isEnabled());
        assertEquals("C", trace.str("status"));
        // The row fetched before the hand-in now reads status C and score 2.
        assertEquals(2, trace.num("score"));
    }

    @Test
    public void answersAreCollectedPerQuestionTypeAndScoredFromTheKeys() {
        driver.signIn("alice", "alice123");
        Activity exam = driver.start(taskExam(9305));
        waitShown(exam, "Red");
        tap(page(exam), "Red");
        nextPage(exam);
        // Gloves is tapped twice and so ends unselected, leaving two options, which the store
        // holds as 95121 and 95123 in any order.
        for (String option : new String[] {"Helmet", "Gloves", "Hard hat", "Gloves"}) {
            tap(page(exam), option);
        }
        tap(nextPage(exam), "True");
        List<EditText> blanks = edits(nextPage(exam));
        assertEquals(2, blanks.size());
        // The blanks are filled out of order; the stored list still follows field order, as the
        // check on question 9514 shows.
        type(blanks.get(1), "the first aider");
        type(blanks.get(0), "112");
        type(edits(nextPage(exam)).get(0), "To practise leaving");
        tap(nextPage(exam), exam.getString(R.string.commit_exam));
        AppDriver.waitFor(exam::isFinishing);

        Map<Long, Object> answers = answers(trace(9305));
        assertEquals("[95112]", answers.get(9511L).toString());
        assertEquals(new HashSet<>(Arrays.asList(95121L, 95123L)), new HashSet<>((List<?>) answers.get(9512L)));
        assertEquals("[95131]", answers.get(9513L).toString());
        assertEquals("[112, the first aider]", answers.get(9514L).toString());
        assertEquals("[To practise leaving]", answers.get(9515L).toString());
        // Scoring against the keys gives 4 for these answers.
        assertEquals(4, trace(9305).num("score"));
    }

    @Test
    public void countdownEndHandsTheAnswersIn() {
        driver.signIn("alice", "alice123");
        Intent intent = new Intent(AppDriver.app(), SelfExamActivity.class).putExtra("paper_id", 9503L);
        Activity exam = driver.start(intent);
        waitShown(exam, "Car park");
        tap(page(exam), "Car park");
        AppDriver.idle(55_000);
        assertFalse(exam.isFinishing());
        AppDriver.idle(6_000);
        AppDriver.waitFor(exam::isFinishing);
        assertTrue(ShadowToast.showedToast(exam.getString(R.string.exam_count_down_stop)));
        List<Store.Row> traces = driver.server.store().table("learning_traces");
        // A self exam has no task to find by refId, so the newest trace row is taken.
        Store.Row trace = traces.get(traces.size() - 1);
        assertEquals(9503, trace.num("paperId"));
        assertEquals("C", trace.str("status"));
        assertEquals("[95311]", answers(trace).get(9531L).toString());
        assertEquals(2, trace.num("score"));
    }

    @Test
    public void phaseStatusDecidesTheDetailsButton() {
        driver.signIn("alice", "alice123");
        Object[][] phases = {
                {9302, R.string.task_details_none, false}, {9305, R.string.task_details_ing, true},
                {9304, R.string.task_details_ing_marking, false}, {9303, R.string.exam_show_marking, true}};
        for (Object[] phase : phases) {
            Activity details = driver.start(TaskOpenHelpers.buildExamTaskDetailsIntent(AppDriver.app(), (Integer) phase[0]));
            waitShown(details, details.getString((Integer) phase[1]));
            Button button = (Button) details.findViewById(R.id.btn_action);
            assertEquals(phase[2], button.isEnabled());
        }
        // A sitting the server refuses (not started yet) says why on the exam screen.
        Activity exam = driver.start(taskExam(9302));
        // The refusal is both shown as a toast and written on the exam screen.
        AppDriver.waitFor(() -> "This exam can't be taken now".equals(AppDriver.lastToast()));
        assertTrue(AppDriver.visibleTexts(exam).contains("This exam can't be taken now"));
    }

    /** The exam screen as the details screen starts it for the task. */
    private Intent taskExam(long taskId) {
        // Reads the task's paper from the store so the intent carries the same extras the details
        // screen puts in.
        Store.Row task = driver.server.store().find("learning_examTasks", "taskId", taskId);
        return new Intent(AppDriver.app(), TaskExamActivity.class)
                .putExtra("paper_id", task.num("paperId")).putExtra("ref_Id", taskId);
    }

    private Store.Row trace(long taskId) {
        // A task sitting's trace row holds the task id as refId.
        return driver.server.store().find("learning_traces", "refId", taskId);
    }

    /**
     * Maps each answer row's questionId to its inputAnswers list; toString on that list gives the
     * bracketed forms the tests compare against, and a repeated question id keeps only its last
     * answer.
     */
    static Map<Long, Object> answers(Store.Row trace) {
        Map<Long, Object> answers = new HashMap<>();
        for (Object answer : (List<?>) trace.get("answers")) {
            answers.put(((Store.Row) answer).num("questionId"), ((Store.Row) answer).get("inputAnswers"));
        }
        return answers;
    }
}
