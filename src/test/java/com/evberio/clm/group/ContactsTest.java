/*
 * Opens the colleague picker from the group creation screen. It checks that contacts are listed
 * under letter headings without Bob Stone, that touching the letter bar selects the first contact
 * under that letter, and that confirming with nobody picked gives a toast. It then opens colleague
 * search, filters by "sales", picks one person and returns through the picker to the edit screen.
 * The edit screen's member grid must then show Alice Walker and the person picked.
 */
package com.evberio.clm.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evberio.clm.AppDriver;
import com.evberio.clm.ui.contacts.activity.ContactSearchActivity;
import com.junlebao.clm.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/** The colleague picker (here adding members to a new group): by letter, searched, picked. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ContactsTest {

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
    public void contactsAreListedByLetterSearchedAndPicked() {
        Activity main = Screens.groupTab(driver, "alice", "alice123");
        Screens.menu(Screens.page(main));
        Activity edit = driver.next();
        edit.findViewById(R.id.bt_creategroup_addmember).performClick();
        Activity picker = driver.next();
        ListView contacts = Screens.contacts(picker);
        // Grouped by first letter; admins are left out of a group's members.
        List<String> shown = Screens.texts(contacts);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("G", "Grace Hill", "H", "Henry Irwin")));
        assertFalse(shown.contains("Bob Stone"));

        View letters = picker.findViewById(R.id.contact_letter);
        // y is the centre of the ninth of 27 equal slots along the letter bar, which the assertion
        // below expects to be H.
        float y = letters.getHeight() * 8.5f / 27;
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent, so the letter popup is read while the finger is still down.
        letters.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
        assertEquals("H", ((TextView) AppDriver.shown(picker, R.id.contact_letter_tv)).getText().toString());
        // The list selection must move to the position of the row showing Henry Irwin.
        assertEquals(Screens.row(contacts, "Henry Irwin"), contacts.getSelectedItemPosition());

        Screens.menu(picker.getWindow().getDecorView());
        // Confirming the picker with nobody picked is refused with this toast.
        assertEquals(picker.getString(R.string.member_no_select_tips), AppDriver.lastToast());

        picker.findViewById(R.id.contact_search_layout).performClick();
        Activity search = driver.next();
        assertEquals(ContactSearchActivity.class, search.getClass());
        Screens.menu(search.getWindow().getDecorView());
        // The search screen refuses an empty confirm the same way, with its own message.
        assertEquals(search.getString(R.string.contacts_search_no_select), AppDriver.lastToast());
        ((EditText) search.findViewById(R.id.contacts_search_input)).setText("sales");
        ListView found = (ListView) search.findViewById(R.id.contacts_search_list);
        // Setting the text filters the list; the idle lets the filtered rows be laid out before
        // they are read.
        AppDriver.idle(10);
        assertTrue(Screens.texts(found).contains("Ivy Jones"));
        assertFalse(Screens.texts(found).contains("Grace Hill"));
        Screens.tapRow(found, "Ivy Jones");
        Screens.menu(search.getWindow().getDecorView());
        Screens.returnTo(picker, search);
        // Confirming in the search also closes the picker, so the picked member reaches the edit
        // screen without a second confirm.
        assertTrue(picker.isFinishing());
        Screens.returnTo(edit, picker);
        AppDriver.idle(10);
        // Alice Walker, the signed-in user, appears even though only Ivy Jones was picked.
        assertTrue(Screens.texts(edit.findViewById(R.id.header_grid_view)).containsAll(
                Arrays.asList("Alice Walker", "Ivy Jones")));
    }
}
