/*
 * Opens a quiz chapter through the home screen and the course detail, then submits it three times.
 * The first submission is empty, which a toast refuses. The second has one wrong answer, and the
 * third has all answers right. After each marked submission the test waits for the shown score and
 * for the stub server's playRecords row for chapter 1042, then checks its raw score and lesson
 * status. openQuiz and answer are package-visible static helpers, so other tests in this package
 * can reach the same quiz screen.
 */
package com.evberio.clm.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evberio.clm.AppDriver;
import com.evberio.clm.ui.course.activity.CourseTestActivity;
import com.junlebao.clm.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.Store;

/** A quiz chapter: every question must be answered; 75 marks leave it open, 100 complete it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Screens.TALL)
public class QuizChapterTest {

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
    public void quizIsMarkedAndCompletesAtEighty() {
        Store store = driver.server.store();
        Activity quiz = openQuiz(driver, "Negotiation Skills", "Quiz");
        Button submit = (Button) quiz.findViewById(R.id.submit_btn);
        submit.performClick();
        // With no options ticked, submitting shows the no-answer toast instead of marking. The
        // expected text is the string resource formatted with 4 as its argument.
        assertEquals(quiz.getString(R.string.no_answer_question, 4), AppDriver.lastToast());

        // One answer wrong: 75 marks, sent, the chapter stays incomplete.
        answer(quiz, "A. True", "A. Whoever knows the market better", "A. Walking out", "A. Your goals",
                "B. The other side's goals");
        submit.performClick();
        // Marking ends after the click returns, so the test waits for the score view to show 75
        // and for the button to read reset_test before it reads the store.
        AppDriver.waitFor(() -> scoreShown(quiz, "75"));
        AppDriver.waitFor(() -> submit.getText().equals(quiz.getString(R.string.reset_test)));
        Store.Row record = store.find("playRecords", "chapterId", 1042);
        assertEquals(75, record.num("scoreRaw"));
        assertEquals("incomplete", record.str("lessonStatus"));

        AppDriver.settle();
        // The same button, now labelled reset_test, clears the quiz for a second attempt. The idle
        // that follows lets the options redraw before answer ticks them.
        submit.performClick();
        AppDriver.idle(100);
        answer(quiz, "A. True", "A. Whoever knows the market better", "B. A new option for both sides",
                "A. Your goals", "B. The other side's goals");
        submit.performClick();
        AppDriver.waitFor(() -> scoreShown(quiz, "100"));
        // The completed status is polled rather than read once, because the row may change after
        // the score is shown.
        AppDriver.waitFor(() -> "completed".equals(store.find("playRecords", "chapterId", 1042).str("lessonStatus")));
        assertEquals(100, store.find("playRecords", "chapterId", 1042).num("scoreRaw"));
        quiz.finish();
        // After the quiz is finished, the test expects it to leave result code 521 for its caller.
        assertEquals(521, shadowOf(quiz).getResultCode());
    }

    /**
     * Returns false while the score view is absent, hidden or showing other text, so waitFor can
     * poll it safely before marking is done.
     */
    private static boolean scoreShown(Activity quiz, String score) {
        View view = quiz.findViewById(R.id.score);
        return view != null && view.isShown() && score.equals(((TextView) view).getText().toString());
    }

    /** Opens the course from the home tab and its quiz chapter from the chapter list. */
    static Activity openQuiz(AppDriver driver, String course, String chapter) {
        Activity main = driver.signIn("alice", "alice123");
        Screens.waitForTexts(main, course);
        Screens.tap(main, course);
        Activity detail = driver.next();
        Screens.waitForTexts(detail, chapter);
        Screens.tap(detail, chapter);
        // Opening the chapter first asks a question that must be answered with the yes text before
        // the quiz activity starts.
        Playing.answer(detail.getString(R.string.yes_text));
        Activity quiz = driver.next();
        assertTrue(quiz instanceof CourseTestActivity);
        // Waiting until submit_btn is clickable keeps a test's first click on it from being lost.
        AppDriver.waitFor(() -> quiz.findViewById(R.id.submit_btn).isClickable());
        return quiz;
    }

    /** Ticks the options that show these texts. */
    static void answer(Activity quiz, String... options) {
        // Screens.find searches the decor view depth-first for the first shown text view with
        // matching trimmed text. If an option is not shown it returns null, and the performClick
        // below then throws NullPointerException.
        AppDriver.idle(10);
        for (String option : options) {
            Screens.find(quiz.getWindow().getDecorView(), option).performClick();
        }
    }
}
