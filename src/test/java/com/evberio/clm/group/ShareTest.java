package com.evberio.clm.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.evberio.clm.AppDriver;
import com.evberio.clm.service.resource.entity.CourseBean;
import com.evberio.clm.ui.course.activity.CourseDetailActivity;
import com.evberio.clm.ui.course.activity.CourseShareContactListActivity;
import com.evberio.clm.ui.learninggroup.activity.ChoiceGroupActivity;
import com.evberio.clm.ui.learninggroup.activity.TopicsCreateActivity;
import com.evberio.clm.ui.share.ShareManager;
import com.evberio.clm.ui.share.ShareParam;
import com.evberio.clm.ui.share.activity.ShareActivity;
import com.junlebao.clm.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.Store;

/** Sharing a course to colleagues or to a group, and the shares sent and received. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ShareTest {

    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    /** Opens the share dialog for course 8002 as a course's detail screen does. */
    private GridView share(Activity screen) {
        CourseBean course = new CourseBean();
        course.setId(8002);
        course.setName("Time Management");
        course.setOriginType("C");
        course.setImgPath("");
        ShareParam param = new ShareParam();
        param.setCourseId(course.getId());
        param.setCourseName(course.getName());
        param.setOriginType(course.getOriginType());
        param.setCourseImgUrl(course.getImgPath());
        ShareManager.getInstance().showShare(screen, new int[]{1, 0}, param);
        AppDriver.idle(100);
        GridView targets = (GridView) Screens.dialog().findViewById(R.id.share_dialog_gv);
        assertEquals(Arrays.asList(screen.getString(R.string.share_student_text),
                screen.getString(R.string.share_topic_group_text)), Screens.texts(targets));
        return targets;
    }

    private static void tapTarget(GridView targets, int position) {
        targets.performItemClick(targets.getChildAt(position), position, 0);
        AppDriver.idle(10);
    }

    @Test
    public void shareACourseWithColleagues() {
        Activity main = driver.signIn("alice", "alice123");
        tapTarget(share(main), 0);
        Activity picker = driver.next();
        assertEquals(CourseShareContactListActivity.class, picker.getClass());
        ListView contacts = Screens.contacts(picker);
        Screens.menu(picker.getWindow().getDecorView());
        assertEquals(picker.getString(R.string.share_no_select_tips), AppDriver.lastToast());
        Screens.tapRow(contacts, "Bob Stone");
        Screens.tapRow(contacts, "Ivy Jones");
        Screens.menu(picker.getWindow().getDecorView());
        // The course screen hands its results to the share manager.
        ShareManager.getInstance().onActivityResult(264, shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());
        AppDriver.idle(10);

        ((EditText) Screens.dialog().findViewById(R.id.share_et)).setText("Great for planning");
        Screens.dialog().findViewById(R.id.btn_right).performClick();
        AppDriver.waitFor(() -> "分享成功".equals(AppDriver.lastToast()));
        Store.Row share = driver.server.store().find("share_records", "title", "Great for planning");
        assertEquals(8002L, share.num("courseId"));
        assertEquals(1001L, share.num("userId"));
        List<Long> receivers = new ArrayList<>();
        for (Store.Row r : driver.server.store().table("share_receivers")) {
            if (r.num("shareId") == share.num("id")) {
                receivers.add(r.num("userId"));
            }
        }
        assertEquals(Arrays.asList(1002L, 1133L), receivers);
    }

    @Test
    public void shareACourseToAGroupAsATopic() {
        Activity main = driver.signIn("alice", "alice123");
        tapTarget(share(main), 1);
        Activity choice = driver.next();
        assertEquals(ChoiceGroupActivity.class, choice.getClass());
        ListView groups = (ListView) choice.findViewById(R.id.lv_group);
        AppDriver.waitFor(() -> Screens.texts(groups).contains("Sales Team"));
        Screens.tapRow(groups, "Sales Team");
        assertEquals(choice.getString(R.string.group_share_not_permission), AppDriver.lastToast());
        Screens.tapRow(groups, "Java Study");
        Activity create = driver.next();
        assertEquals(TopicsCreateActivity.class, create.getClass());
        assertTrue(AppDriver.visibleTexts(create).contains("Time Management"));
        ((EditText) create.findViewById(R.id.groups_topic_title)).setText("Read this");
        ((EditText) create.findViewById(R.id.groups_topic_content)).setText("Helps with deadlines.");
        Screens.menu(create.getWindow().getDecorView());
        AppDriver.waitFor(create::isFinishing);

        Store.Row topic = driver.server.store().find("groups_threads", "title", "Read this");
        assertEquals(3L, topic.num("groupId"));
        Store.Row course = (Store.Row) ((List<?>) topic.get("course")).get(0);
        assertEquals(8002L, course.num("courseId"));
        assertEquals("Time Management", course.str("courseName"));

        // In the group, the topic shows the course, which opens the course's details.
        Screens.swipeTo(main, 1);
        AppDriver.waitFor(() -> Screens.texts(Screens.page(main)).contains("Java Study"));
        Screens.tapRow((ListView) Screens.page(main).findViewById(R.id.lv_group), "Java Study");
        Activity topics = driver.next();
        AppDriver.waitFor(() -> AppDriver.visibleTexts(topics).contains("Read this"));
        Screens.tap(topics.getWindow().getDecorView(), "Time Management");
        Intent detail = driver.nextIntent();
        assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(8002L, detail.getLongExtra("courseId", 0));
    }

    @Test
    public void mySharesListReceivedAndSentSharesAndMarkThemRead() {
        Activity main = driver.signIn("alice", "alice123");
        Screens.swipeTo(main, 2);
        Screens.tapRowView((ListView) Screens.page(main).findViewById(R.id.list), main.getString(R.string.my_share));
        Activity shares = driver.next();
        assertEquals(ShareActivity.class, shares.getClass());
        AppDriver.waitFor(() -> AppDriver.visibleTexts(shares).contains("Worth a look"));
        List<String> shown = AppDriver.visibleTexts(shares);
        // The first page lists what colleagues shared with me.
        assertEquals(Arrays.asList("Shared with me", "My shares"), Screens.texts(shares.findViewById(R.id.sliding_tab)));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Bob Stone", "Effective Communication",
                shares.getString(R.string.received_share_count, 1))));
        View unread = AppDriver.shown(shares, R.id.img_noread);

        AppDriver.shown(shares, R.id.item_course_layout).performClick();
        AppDriver.waitFor(() -> !unread.isShown());
        assertEquals(1L, driver.server.store().find("share_receivers", "shareId", 1).num("isRead"));
        Intent detail = driver.nextIntent();
        assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(8001L, detail.getLongExtra("courseId", 0));

        ((ViewPager) shares.findViewById(R.id.vp_content)).setCurrentItem(1, false);
        AppDriver.waitFor(() -> AppDriver.visibleTexts(shares).contains("Time Management"));
        assertTrue(AppDriver.visibleTexts(shares).toString(), AppDriver.visibleTexts(shares).contains(
                shares.getString(R.string.send_share_count, 1)));
    }
}
