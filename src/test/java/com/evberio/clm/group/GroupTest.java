/*
 * Tests the learning-group tab for users alice and bob against the stub server. It covers which
 * groups open from the list, creating a private group with a logo and picked members, editing and
 * deleting through the owner's long-press menu, adding and removing members in the detail grid, a
 * member leaving, and what a non-owner is refused. After each change it checks both the screen and
 * the stub store's groups row and member ids. Each test builds a new AppDriver, so every test
 * signs in from its own start.
 */
package com.evberio.clm.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.evberio.clm.AppDriver;
import com.evberio.clm.service.group.entity.GroupBean;
import com.evberio.clm.ui.learninggroup.activity.AddMemberListActivity;
import com.evberio.clm.ui.learninggroup.activity.GroupDetailActivity;
import com.evberio.clm.ui.learninggroup.activity.GroupEditActivity;
import com.evberio.clm.ui.learninggroup.activity.GroupTopicActivity;
import com.evberio.clm.ui.photo.activity.PhotoActivity;
import com.junlebao.clm.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import stubserver.Store;

/** The group tab: list, create, edit, details and members, leave, delete; who may do what. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class GroupTest {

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
    public void listOpensOpenAndOwnGroupsButRefusesOthersPrivateGroups() {
        Activity main = Screens.groupTab(driver, "alice", "alice123");
        ListView groups = (ListView) Screens.page(main).findViewById(R.id.lv_group);
        assertTrue(Screens.texts(groups).containsAll(Arrays.asList("Java Study", "Sales Team", "Book Club")));

        Screens.tapRow(groups, "Sales Team");
        // Tapping Sales Team shows the not-enough-level toast, and getNextStartedActivity being
        // null proves no screen was started.
        assertEquals(main.getString(R.string.study_team_not_enough_level), AppDriver.lastToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Book Club does open, and its topic list loads its topics.
        Screens.tapRow(groups, "Book Club");
        Activity topics = driver.next();
        assertEquals(GroupTopicActivity.class, topics.getClass());
        AppDriver.waitFor(() -> AppDriver.visibleTexts(topics).contains("November book"));
    }

    @Test
    public void createPrivateGroupWithLogoAndPickedMembers() throws Exception {
        Activity main = Screens.groupTab(driver, "alice", "alice123");
        Screens.menu(Screens.page(main));
        Activity edit = driver.next();
        assertEquals(GroupEditActivity.class, edit.getClass());

        Screens.menu(edit.getWindow().getDecorView());
        // The two confirms test the checks in order: an empty name gives the first toast, and a
        // name and description without members give the second.
        assertEquals(edit.getString(R.string.study_create_name_tips), AppDriver.lastToast());
        ((EditText) edit.findViewById(R.id.et_creategroup_title)).setText("Support Crew");
        ((EditText) edit.findViewById(R.id.et_creategroup_content)).setText("On call together");
        Screens.menu(edit.getWindow().getDecorView());
        assertEquals(edit.getString(R.string.study_create_select_tips), AppDriver.lastToast());

        edit.findViewById(R.id.bt_creategroup_addmember).performClick();
        Activity picker = driver.next();
        assertEquals(AddMemberListActivity.class, picker.getClass());
        ListView contacts = Screens.contacts(picker);
        Screens.tapRow(contacts, "Grace Hill");
        Screens.tapRow(contacts, "Henry Irwin");
        Screens.menu(picker.getWindow().getDecorView());
        Screens.returnTo(edit, picker);

        edit.findViewById(R.id.ib_creategroup).performClick();
        // The photo picker's intent is only captured; returnPhoto hands a picture back to the edit
        // screen as its result.
        Intent photo = driver.nextIntent();
        assertEquals(PhotoActivity.class.getName(), photo.getComponent().getClassName());
        Screens.returnPhoto(edit, photo);

        Screens.menu(edit.getWindow().getDecorView());
        // The logo upload is run before the wait, because the edit screen finishes only after the
        // save completes.
        Screens.runUploads();
        AppDriver.waitFor(edit::isFinishing);
        Screens.returnTo(main, edit);
        // The list reloads after the edit screen returns, so it is polled until the new group
        // appears.
        AppDriver.waitFor(() -> Screens.texts(Screens.page(main)).contains("Support Crew"));

        Store.Row group = driver.server.store().find("groups", "name", "Support Crew");
        // The stored group has type "P", the typed description and a logo. Its members are the ids
        // 1001, 1131 and 1132, in that order.
        assertEquals("P", group.str("type"));
        assertEquals("On call together", group.str("about"));
        assertTrue(group.get("logo") != null);
        assertEquals(Arrays.asList(1001L, 1131L, 1132L), Screens.members(driver, group.num("id")));
    }

    @Test
    public void ownerEditsGroupFromTheLongPressMenu() {
        Activity main = Screens.groupTab(driver, "alice", "alice123");
        Screens.longPressRow((ListView) Screens.page(main).findViewById(R.id.lv_group), "Java Study");
        // The text1 entry of the long-press dialog opens the edit screen. The start happens after
        // the click returns, so the test waits for it before taking the activity.
        Screens.dialog().findViewById(R.id.toic_dialog_text1).performClick();
        AppDriver.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity edit = driver.next();
        assertEquals(GroupEditActivity.class, edit.getClass());
        EditText name = (EditText) edit.findViewById(R.id.et_creategroup_title);
        // The edit screen opens filled with the group's current name.
        assertEquals("Java Study", name.getText().toString());

        name.setText("Java Study Hall");
        // Clicking tb_creategroup_state before confirming changes the stored type to "P", while
        // group 3 keeps its two members.
        edit.findViewById(R.id.tb_creategroup_state).performClick();
        Screens.menu(edit.getWindow().getDecorView());
        AppDriver.waitFor(edit::isFinishing);
        Screens.returnTo(main, edit);
        AppDriver.waitFor(() -> Screens.texts(Screens.page(main)).contains("Java Study Hall"));
        Store.Row group = driver.server.store().find("groups", "id", 3);
        assertEquals("P", group.str("type"));
        assertEquals(Arrays.asList(1001L, 1002L), Screens.members(driver, 3));
    }

    @Test
    public void ownerAddsAndRemovesMembersInGroupDetails() {
        Activity main = Screens.groupTab(driver, "bob", "bob123");
        Screens.tapRow((ListView) Screens.page(main).findViewById(R.id.lv_group), "Sales Team");
        Activity topics = driver.next();
        topics.findViewById(R.id.topic_header_content).performClick();
        Activity detail = driver.next();
        assertEquals(GroupDetailActivity.class, detail.getClass());
        GridView grid = (GridView) detail.findViewById(R.id.gv_groupdetail);
        // Members load after the screen opens, so the grid is polled for Ivy Jones before its
        // tiles are used.
        AppDriver.waitFor(() -> Screens.texts(grid).contains("Ivy Jones"));

        // Tile 2 in this grid opens the member picker.
        Screens.tile(grid, 2).performClick();
        Activity picker = driver.next();
        ListView contacts = Screens.contacts(picker);
        Screens.tapRow(contacts, "Grace Hill");
        Screens.menu(picker.getWindow().getDecorView());
        Screens.returnTo(detail, picker);
        AppDriver.waitFor(() -> Screens.texts(grid).contains("Grace Hill"));
        // The picked member is added after the existing ones in the store.
        assertEquals(Arrays.asList(1002L, 1133L, 1131L), Screens.members(driver, 2));
        // Back on the topic list, the header counts the new member.
        detail.onBackPressed();
        Screens.returnTo(topics, detail);
        assertTrue(AppDriver.visibleTexts(topics).contains(topics.getString(R.string.group_member_number, 3)));

        topics.findViewById(R.id.topic_header_content).performClick();
        Activity again = driver.next();
        GridView members = (GridView) again.findViewById(R.id.gv_groupdetail);
        AppDriver.waitFor(() -> Screens.texts(members).contains("Ivy Jones"));
        // Tile 1 puts the grid in delete mode, which makes each cell's iv_delete clickable.
        Screens.tile(members, 1).performClick();
        Screens.cell(members, "Ivy Jones").findViewById(R.id.iv_delete).performClick();
        AppDriver.waitFor(() -> !Screens.texts(members).contains("Ivy Jones"));
        // Ivy Jones is removed from group 2 in the store as well as from the grid.
        assertEquals(Arrays.asList(1002L, 1131L), Screens.members(driver, 2));
        // A touch below the tiles leaves delete mode: the add tile opens the picker again.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // The down and up land 10 px above the grid's bottom edge, below the tiles, which must
            // end delete mode before tile 2 can open the picker again.
            members.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, members.getHeight() - 10, 0));
        }
        AppDriver.idle(10);
        Screens.tile(members, 2).performClick();
        assertEquals(AddMemberListActivity.class, driver.next().getClass());
    }

    @Test
    public void memberLeavesAPrivateGroup() {
        Activity main = Screens.groupTab(driver, "alice", "alice123");
        ListView groups = (ListView) Screens.page(main).findViewById(R.id.lv_group);
        Screens.tapRow(groups, "Book Club");
        Activity topics = driver.next();
        topics.findViewById(R.id.topic_header_content).performClick();
        Activity detail = driver.next();
        AppDriver.waitFor(() -> AppDriver.visibleTexts(detail).contains("One book a month"));
        // For a member, btn_acdetail_delete leaves the group; btn_right in the dialog confirms the
        // leave.
        AppDriver.shown(detail, R.id.btn_acdetail_delete).performClick();
        Screens.dialog().findViewById(R.id.btn_right).performClick();
        AppDriver.waitFor(detail::isFinishing);
        // Afterwards group 1 keeps only member 1131.
        assertEquals(Arrays.asList(1131L), Screens.members(driver, 1));

        Screens.returnTo(topics, detail);
        // The topic list closes itself once the detail screen reports that she left.
        assertTrue(topics.isFinishing());
        Screens.returnTo(main, topics);
        // The list is loaded again: Book Club is now closed to her.
        AppDriver.waitFor(() -> !((GroupBean) groups.getItemAtPosition(Screens.row(groups, "Book Club"))).isMember());
        Screens.tapRow(groups, "Book Club");
        assertEquals(main.getString(R.string.study_team_not_enough_level), AppDriver.lastToast());
    }

    @Test
    public void ownerDeletesAGroupFromTheLongPressMenu() {
        Activity main = Screens.groupTab(driver, "alice", "alice123");
        ListView groups = (ListView) Screens.page(main).findViewById(R.id.lv_group);
        Screens.longPressRow(groups, "Java Study");
        // text3 in the long-press dialog asks to delete, and btn_right confirms. The row must
        // leave the list and group 3 must leave the store, while Book Club remains.
        Screens.dialog().findViewById(R.id.toic_dialog_text3).performClick();
        Screens.dialog().findViewById(R.id.btn_right).performClick();
        AppDriver.waitFor(() -> !Screens.texts(groups).contains("Java Study"));
        assertNull(driver.server.store().find("groups", "id", 3));
        assertTrue(Screens.texts(groups).contains("Book Club"));
    }

    @Test
    public void onlyTheOwnerManagesAGroupAndOnlyMembersLeaveAPrivateOne() {
        Activity main = Screens.groupTab(driver, "bob", "bob123");
        ListView groups = (ListView) Screens.page(main).findViewById(R.id.lv_group);
        Screens.longPressRow(groups, "Java Study");
        // Bob long-pressing a group he does not own gets the enough_level toast instead of the
        // menu.
        assertEquals(main.getString(R.string.enough_level), AppDriver.lastToast());

        Screens.tapRow(groups, "Java Study");
        Activity topics = driver.next();
        AppDriver.waitFor(() -> AppDriver.visibleTexts(topics).contains("Generics question"));
        topics.findViewById(R.id.topic_header_content).performClick();
        Activity detail = driver.next();
        AppDriver.waitFor(() -> AppDriver.visibleTexts(detail).contains("Learning Java together"));
        List<String> shown = AppDriver.visibleTexts(detail);
        // Bob may open the group's details but sees neither the editestring text nor the delete
        // button.
        assertFalse(shown.toString(), shown.contains(detail.getString(R.string.editestring)));
        assertFalse(detail.findViewById(R.id.btn_acdetail_delete).isShown());
    }
}
