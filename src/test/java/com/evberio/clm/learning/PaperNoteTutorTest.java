/*
 * Drives the app under Robolectric through three user journeys: a paper taken from the paper
 * library and then self-marked, a note written on a document chapter and found again, and tutors
 * browsed by category. Each test gets a new AppDriver, signs in, and moves from screen to screen.
 * It takes each newly started activity from driver.next() and waits for text with the Screens
 * helpers. Results are checked on screen, in toasts and in the rows of the server's store.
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evberio.clm.AppDriver;
import com.evberio.clm.course.DocumentChapterTest;
import com.evberio.clm.ui.course.activity.CourseDetailActivity;
import com.evberio.clm.ui.exam.activity.InsideExamListActivity;
import com.evberio.clm.ui.note.activity.WriteNoteActivity;
import com.evberio.clm.ui.pdf.activity.PdfPlayActivity;
import com.evberio.clm.ui.tutor.activity.LecturerDetailsActivity;
import com.junlebao.clm.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import stubserver.Store;

/** The paper library and self exams, course notes and tutors, against the stand-in's seed (learning.json). */
@RunWith(RobolectricTestRunner.class)
public class PaperNoteTutorTest {

    /**
     * Replaced before each test and stopped after it, so no session, screen or store change
     * carries over from one test to the next.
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
    public void paperLibraryJoinTakeSelfMarkSeeResultAndRemove() {
        driver.signIn("alice", "alice123");
        // The list screen is started directly with its title extra instead of being reached from
        // the home screen.
        Intent library = new Intent(AppDriver.app(), InsideExamListActivity.class).putExtra("titleName", "Papers");
        Activity list = driver.start(library);
        // This text belongs to the default category's list, so waiting for it means the first load
        // is done before the grid is clicked.
        waitShown(list, "One minute check");
        // Two quick taps: the first category's late reply is not mixed into the second's list
        for (String category : new String[] {"Compliance", "Safety"}) {
            // Clicks go straight to performItemClick with no idling between them, unlike tap, so
            // the second category is chosen before the first one's reply is handled.
            View cell = (View) Screens.find(list.getWindow().getDecorView(), category).getParent();
            AdapterView<?> grid = (AdapterView<?>) cell.getParent();
            grid.performItemClick(cell, grid.getPositionForView(cell), 0);
        }
        AppDriver.settle();
        // Safety was chosen last, so the Compliance papers that arrive late must not take over the
        // list.
        assertFalse(AppDriver.visibleTexts(list).contains("Data privacy basics"));
        tap(list, "Compliance");
        waitShown(list, "Data privacy basics");
        // Choosing a category replaces the list rather than adding to it.
        assertFalse(AppDriver.visibleTexts(list).contains("One minute check"));
        tap(list, "Safety");
        waitShown(list, "Fire safety quiz");
        tap(list, "Fire safety quiz");
        Activity details = driver.next();
        waitShown(details, details.getString(R.string.add_self_study_text));
        tap(details, R.string.add_self_study_text);
        // Once joined, the paper's join action gives way to the sit-now button.
        waitShown(details, details.getString(R.string.exam_immediately));

        tap(details, R.string.exam_immediately);
        Activity exam = driver.next();
        waitShown(exam, "CO2");
        // The choice is tapped on the pager's current page; nextPage then moves on to the written
        // question and then to the commit page.
        tap(page(exam), "CO2");
        type(edits(nextPage(exam)).get(0), "Leave by the nearest exit");
        tap(nextPage(exam), exam.getString(R.string.commit_exam));
        // The exam screen ends with 512 after handing in; returnTo passes that result to the
        // details screen, which must then offer self-marking.
        assertEquals(512, Screens.returnTo(details, exam));

        waitShown(details, details.getString(R.string.exam_self_rating));
        tap(details, R.string.exam_self_rating);
        Activity marking = driver.next();
        waitShown(marking, "CO2");
        View rating = nextPage(marking).findViewById(R.id.edit_rating);
        // A rating above the question's maximum is refused with a tip that names the maximum, 4
        // here, so 9 shows the toast and 3 is then kept.
        type(rating, "9");
        assertEquals(marking.getString(R.string.exam_rating_score_tips, 4), AppDriver.lastToast());
        type(rating, "3");
        tap(nextPage(marking), marking.getString(R.string.exam_commit_text));
        // Committing the marks ends the marking screen with 513, not the exam's 512, after which
        // the details screen offers the result.
        assertEquals(513, Screens.returnTo(details, marking));

        waitShown(details, details.getString(R.string.exam_show_marking));
        tap(details, R.string.exam_show_marking);
        Activity result = driver.next();
        // The pass title is formatted with the total score, 5 for these answers and marks.
        waitShown(result, result.getString(R.string.exam_pass_title, 5));

        // The details screen is still live under the result screen; removing the paper there
        // brings back the join action.
        tap(details, R.string.exam_paper_remove);
        waitShown(details, details.getString(R.string.add_self_study_text));
        assertEquals(details.getString(R.string.exam_paper_remove_success), AppDriver.lastToast());
        // Paper 9504's self-exam row must be gone from the store, not only from the screen.
        assertNull(driver.server.store().find("learning_selfExams", "paperId", 9504L));
    }

    @Test
    @Config(qualifiers = "w400dp-h1400dp") // tall enough for the home screen's course list
    public void writeANoteFromADocumentChapterSeeMyNotesAndOpenItsCourseAndChapter() {
        Activity main = driver.signIn("alice", "alice123");
        waitShown(main, "Reading Balance Sheets");
        tap(main, "Reading Balance Sheets");
        Activity detail = driver.next();
        waitShown(detail, "Balance sheets");
        tap(detail, "Balance sheets");
        // Opening the chapter first asks for confirmation, so the test waits until that dialog is
        // showing before tapping yes.
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Screens.tapDialog(R.string.yes_text);
        Activity pdf = driver.next();
        TextView pageNumber = (TextView) pdf.findViewById(R.id.tv_pageNumber);
        // The counter reads current/total; 1/3 shows the document has loaded before any swipe.
        AppDriver.waitFor(() -> "1/3".equals(pageNumber.getText().toString()));
        // Lets running view animations finish so the swipe acts on a view at rest.
        Screens.settle(100);
        DocumentChapterTest.swipe(AppDriver.shown(pdf, R.id.pdf_play_view));
        // One swipe reaches page 2, which the note stores as playTime 1 and the notes list shows
        // as P2.
        assertEquals("2/3", pageNumber.getText().toString());
        AppDriver.shown(pdf, R.id.note_pdf).performClick();
        Activity write = driver.next();
        assertEquals(WriteNoteActivity.class, write.getClass());
        View submit = Screens.menu(write);
        View edit = write.findViewById(R.id.et_write_note);
        assertFalse(submit.isEnabled());
        type(edit, "x");
        type(edit, "");
        // Submit starts disabled and is disabled again once the text is cleared, so an empty note
        // cannot be sent.
        assertFalse(submit.isEnabled());

        // 251 characters is one over the 250 limit: typing them shows the length tip, and
        // submitting anyway ends in a refusal toast while the screen stays open.
        char[] tooLong = new char[251];
        Arrays.fill(tooLong, 'a');
        type(edit, new String(tooLong));
        assertEquals(write.getString(R.string.note_length_tips, 250), AppDriver.lastToast());
        submit.performClick();
        AppDriver.waitFor(() -> "A note holds 250 characters at most".equals(AppDriver.lastToast()));
        assertFalse(write.isFinishing());

        type(edit, "Assets equal liabilities plus equity");
        // The counter shows length against the limit, and the 36-character note reads 36/250.
        assertTrue(AppDriver.visibleTexts(write).contains("36/250"));
        submit.performClick();
        AppDriver.waitFor(write::isFinishing);
        assertEquals(write.getString(R.string.note_create_success), AppDriver.lastToast());
        Store.Row note = driver.server.store().find("learning_notes", "content", "Assets equal liabilities plus equity");
        // The stored note points back to course 103, chapter 1031 and its title, with origin type
        // Q, playTime 1 and the signed-in user's id 1001.
        assertEquals(Arrays.asList(103L, 1031L, "Balance sheets", "Q", 1L, 1001L),
                Arrays.asList(note.get("courseId"), note.get("itemId"), note.get("itemTitle"), note.get("originType"),
                        note.get("playTime"), note.get("userId")));

        Screens.openMine(main);
        tap(main, R.string.my_note);
        Activity notes = driver.next();
        waitShown(notes, "Reading Balance Sheets");
        List<String> shown = AppDriver.visibleTexts(notes);
        // The note's course must be listed before the other course that has notes.
        assertTrue(shown.indexOf("Reading Balance Sheets") < shown.indexOf("Our Product Line"));
        tap(notes, "Reading Balance Sheets");
        Activity courseNotes = driver.next();
        assertTrue(AppDriver.visibleTexts(courseNotes).containsAll(
                Arrays.asList("Balance sheets", "P2", "Assets equal liabilities plus equity")));
        tap(courseNotes, "Assets equal liabilities plus equity");
        // The chapter screen is not started; only its intent is read, which must carry the course,
        // the chapter and the page the note was taken on.
        Intent chapter = driver.nextIntent();
        assertEquals(PdfPlayActivity.class.getName(), chapter.getComponent().getClassName());
        assertEquals(Arrays.asList(103L, 1031L, 1), Arrays.asList(chapter.getLongExtra("courseId", 0),
                chapter.getLongExtra("chapterId", 0), chapter.getIntExtra("playTime", -1)));
        // Tapping the course title on the same notes screen opens the course detail instead.
        tap(courseNotes, "Reading Balance Sheets");
        Activity course = driver.next();
        assertEquals(CourseDetailActivity.class, course.getClass());
        waitShown(course, "Balance sheets");
        assertTrue(AppDriver.visibleTexts(course).contains("Reading Balance Sheets"));
    }

    @Test
    public void tutorsByCategoryTheirLecturerAndCourses() {
        Activity main = driver.signIn("alice", "alice123");
        tap(main, R.string.master_course);
        Activity categories = driver.next();
        waitShown(categories, "Leading teams");
        tap(categories, "Safety");
        waitShown(categories, "Safety first");
        assertFalse(AppDriver.visibleTexts(categories).contains("Draft safety tutor"));
        tap(categories, "Safety first");
        Activity tutor = driver.next();
        waitShown(tutor, "Safety at the Plant");
        assertTrue(AppDriver.visibleTexts(tutor).containsAll(
                Arrays.asList("Sam Carter", "Fleet safety trainer.", "Fire Drill Procedure")));

        // The show-all link opens the lecturer page; the tutor screen stays below it and is tapped
        // again afterwards.
        tap(tutor, R.string.tutor_show_all_text);
        Activity lecturer = driver.next();
        assertEquals(LecturerDetailsActivity.class, lecturer.getClass());
        assertTrue(AppDriver.visibleTexts(lecturer).containsAll(Arrays.asList("Sam Carter", "Driving")));

        tap(tutor, "Safety at the Plant");
        Activity course = driver.next();
        assertEquals(CourseDetailActivity.class, course.getClass());
        // A course opened from a tutor carries origin type C, where one opened from a note carries
        // Q.
        assertEquals("C", course.getIntent().getStringExtra("originType"));
        waitShown(course, "1.1 Protective gear");
        assertTrue(AppDriver.visibleTexts(course).contains("Safety at the Plant"));
    }
}
