/*
 * Builds and launches Intents for course screens, keeping the extra keys the same so receiving
 * activities can read courseId, chapterId, planId, originType and source. The chapter-level
 * screens (PDF playback and course test) share createChapterIntent. Course detail has its own
 * builder without a chapter, and course plans go through launchCoursePlan with a fixed source tag
 * for each entry point. The create methods only return an Intent, so callers can adjust it or
 * start it themselves; the start methods launch at once, two of them for a result.
 */
package app.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evberio.clm.service.resource.CourseStatus;
import com.evberio.clm.ui.course.activity.CourseDetailActivity;
import com.evberio.clm.ui.course.activity.CoursePlanActivity;
import com.evberio.clm.ui.course.activity.CourseTestActivity;
import com.evberio.clm.ui.note.activity.WriteNoteActivity;
import com.evberio.clm.ui.pdf.activity.PdfPlayActivity;
import com.evberio.clm.ui.search.activity.SearchActivity;

public final class CourseNavigator {

    /**
     * The item id is stored under the chapterId extra, the same key the course test screen
     * receives through createChapterIntent.
     */
    public static Intent createPdfPlayIntent(Context context, long courseId, long itemId, String productType, String origin) {
        return createChapterIntent(context, PdfPlayActivity.class, courseId, itemId, productType, origin);
    }

    /**
     * Carries the same extras as a chapter intent minus chapterId: productType travels as
     * originType and origin as source.
     */
    public static Intent createCourseDetailIntent(Context context, long courseId, String productType, String origin) {
        Intent intent = new Intent(context, CourseDetailActivity.class);
        intent.putExtra("courseId", courseId);
        intent.putExtra("originType", productType);
        intent.putExtra("source", origin);
        return intent;
    }

    private static Intent createChapterIntent(Context context, Class<?> activityClass, long courseId, long itemId, String productType, String origin) {
        Intent intent = new Intent(context, activityClass);
        intent.putExtra("courseId", courseId);
        intent.putExtra("chapterId", itemId);
        intent.putExtra("originType", productType);
        intent.putExtra("source", origin);
        return intent;
    }

    /**
     * playTime goes in as an int extra next to the course and chapter ids. The screen is started
     * without a result, so nothing comes back to the caller.
     */
    public static void startWriteNote(Activity activity, long courseId, long chapterId, String productType, int playTime) {
        Intent intent = new Intent(activity, WriteNoteActivity.class);
        intent.putExtra("courseId", courseId);
        intent.putExtra("chapterId", chapterId);
        intent.putExtra("originType", productType);
        intent.putExtra("playTime", playTime);
        activity.startActivity(intent);
    }

    /**
     * headSource is passed in the product-type position, so it ends up in the originType extra,
     * and recourseId becomes chapterId.
     */
    public static void startPdfPlayForResult(Activity activity, long courseId, long recourseId, String headSource, String origin) {
        Intent intent = createPdfPlayIntent(activity, courseId, recourseId, headSource, origin);
        // startCourseTestForResult uses the same request code.
        int requestCode = 262;
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startSearch(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
    }

    public static void startCourseDetail(Context context, long courseId, String productType) {
        // The fixed source "C" tags launches from this entry point; use createCourseDetailIntent
        // to pass a different origin.
        Intent intent = createCourseDetailIntent(context, courseId, productType, "C");
        context.startActivity(intent);
    }

    /**
     * Does nothing when the course is not available. courseStatus must not be null, because
     * isAvailable is called on it without a check.
     */
    public static void startCourseDetailIfAvailable(Context context, CourseStatus courseStatus,long courseId, String productType){
        if (courseStatus.isAvailable()) {
            startCourseDetail(context, courseId, productType);
        }
    }

    public static void startCourseTestForResult(Activity activity, long courseId, long chapterId, String productType, String origin) {
        Intent intent = createChapterIntent(activity, CourseTestActivity.class, courseId, chapterId, productType, origin);
        int requestCode = 262;
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * A plan opened from a test is tagged with source "T_P", while startCoursePlanFromPractice
     * uses "P".
     */
    public static void startCoursePlanFromTest(Context context, long planId, String productType) {
        launchCoursePlan(context, planId, productType, "T_P");
    }

    /**
     * Shared by both plan entry points; only the source tag differs between them.
     */
    private static void launchCoursePlan(Context context, long planId, String productType, String origin) {
        Intent intent = new Intent(context, CoursePlanActivity.class);
        intent.putExtra("planId", planId);
        intent.putExtra("originType", productType);
        intent.putExtra("source", origin);
        context.startActivity(intent);
    }

    public static void startCoursePlanFromPractice(Context context, long planId, String productType) {
        launchCoursePlan(context, planId, productType, "P");
    }
}
