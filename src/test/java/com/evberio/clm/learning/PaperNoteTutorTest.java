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

import com.evberio.clm.AppDriver;
import com.evberio.clm.ui.course.activity.CourseDetailActivity;
import com.evberio.clm.ui.exam.activity.InsideExamListActivity;
import com.evberio.clm.ui.tutor.activity.LecturerDetailsActivity;
import com.junlebao.clm.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import app.navigation.CourseNavigator;
import stubserver.Store;

/** The paper library and self exams, course notes and tutors, against the stand-in's seed (learning.json). */
@RunWith(RobolectricTestRunner.class)
public class PaperNoteTutorTest {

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
        Intent library = new Intent(AppDriver.app(), InsideExamListActivity.class).putExtra("titleName", "Papers");
        Activity list = driver.start(library);
        waitShown(list, "One minute check");
        tap(list, "Compliance");
        waitShown(list, "Data privacy basics");
        assertFalse(AppDriver.visibleTexts(list).contains("One minute check"));
        tap(list, "Safety");
        waitShown(list, "Fire safety quiz");
        tap(list, "Fire safety quiz");
        Activity details = driver.next();
        waitShown(details, details.getString(R.string.add_self_study_text));
        tap(details, R.string.add_self_study_text);
        waitShown(details, details.getString(R.string.exam_immediately));

        tap(details, R.string.exam_immediately);
        Activity exam = driver.next();
        waitShown(exam, "CO2");
        tap(page(exam), "CO2");
        type(edits(nextPage(exam)).get(0), "Leave by the nearest exit");
        tap(nextPage(exam), exam.getString(R.string.commit_exam));
        assertEquals(512, Screens.returnTo(details, exam));

        waitShown(details, details.getString(R.string.exam_self_rating));
        tap(details, R.string.exam_self_rating);
        Activity marking = driver.next();
        waitShown(marking, "CO2");
        View rating = nextPage(marking).findViewById(R.id.edit_rating);
        type(rating, "9");
        assertEquals(marking.getString(R.string.exam_rating_score_tips, 4), AppDriver.lastToast());
        type(rating, "3");
        tap(nextPage(marking), marking.getString(R.string.exam_commit_text));
        assertEquals(513, Screens.returnTo(details, marking));

        waitShown(details, details.getString(R.string.exam_show_marking));
        tap(details, R.string.exam_show_marking);
        Activity result = driver.next();
        waitShown(result, result.getString(R.string.exam_pass_title, 5));

        tap(details, R.string.exam_paper_remove);
        waitShown(details, details.getString(R.string.add_self_study_text));
        assertEquals(details.getString(R.string.exam_paper_remove_success), AppDriver.lastToast());
        assertNull(driver.server.store().find("learning_selfExams", "paperId", 9504L));
    }

    @Test
    public void writeANoteFromThePlayerSeeMyNotesAndOpenItsChapterAtItsTime() {
        Activity main = driver.signIn("alice", "alice123");
        CourseNavigator.startWriteNote(main, 9001L, 9012L, "Q", 75);
        Activity write = driver.next();
        View submit = Screens.menu(write);
        View edit = write.findViewById(R.id.et_write_note);
        assertFalse(submit.isEnabled());
        type(edit, "x");
        type(edit, "");
        assertFalse(submit.isEnabled());

        char[] tooLong = new char[251];
        Arrays.fill(tooLong, 'a');
        type(edit, new String(tooLong));
        assertEquals(write.getString(R.string.note_length_tips, 250), AppDriver.lastToast());
        submit.performClick();
        AppDriver.waitFor(() -> "A note holds 250 characters at most".equals(AppDriver.lastToast()));
        assertFalse(write.isFinishing());

        type(edit, "Check the mirrors every five seconds");
        assertTrue(AppDriver.visibleTexts(write).contains("36/250"));
        submit.performClick();
        AppDriver.waitFor(write::isFinishing);
        assertEquals(write.getString(R.string.note_create_success), AppDriver.lastToast());
        Store.Row note = driver.server.store().find("learning_notes", "content", "Check the mirrors every five seconds");
        assertEquals(Arrays.asList(9001L, 9012L, "Q", 75L, 1001L),
                Arrays.asList(note.get("courseId"), note.get("itemId"), note.get("originType"), note.get("playTime"),
                        note.get("userId")));

        Screens.openMine(main);
        tap(main, R.string.my_note);
        Activity notes = driver.next();
        waitShown(notes, "Safe Driving Basics");
        List<String> shown = AppDriver.visibleTexts(notes);
        assertTrue(shown.indexOf("Safe Driving Basics") < shown.indexOf("Office Safety Handbook"));
        tap(notes, "Safe Driving Basics");
        Activity course = driver.next();
        assertTrue(AppDriver.visibleTexts(course).containsAll(Arrays.asList("Mirrors", "01:15")));
        tap(course, "Check the mirrors every five seconds");
        Intent chapter = driver.nextIntent();
        assertEquals(CourseDetailActivity.class.getName(), chapter.getComponent().getClassName());
        assertEquals(9001L, chapter.getLongExtra("courseId", 0));
        assertEquals(9012L, chapter.getLongExtra("chapterId", 0));
        assertEquals(75, chapter.getIntExtra("playTime", 0));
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
        waitShown(tutor, "Office Safety Handbook");
        assertTrue(AppDriver.visibleTexts(tutor).containsAll(
                Arrays.asList("Sam Carter", "Fleet safety trainer.", "Safe Driving Basics")));

        tap(tutor, R.string.tutor_show_all_text);
        Activity lecturer = driver.next();
        assertEquals(LecturerDetailsActivity.class, lecturer.getClass());
        assertTrue(AppDriver.visibleTexts(lecturer).containsAll(Arrays.asList("Sam Carter", "Driving")));

        tap(tutor, "Office Safety Handbook");
        Intent course = driver.nextIntent();
        assertEquals(CourseDetailActivity.class.getName(), course.getComponent().getClassName());
        assertEquals(9002L, course.getLongExtra("courseId", 0));
        assertEquals("C", course.getStringExtra("originType"));
    }
}
