/*
 * Exercises the account screen reached from the Me tab. One helper signs in and opens that screen.
 * Another clicks a row by its title string and returns the screen it starts. One test edits
 * nickname, signature and telephone through the shared edit screen, checking local validation, the
 * server record, the cached signed-in user and the refreshed list. The other binds a mobile number
 * using the verification code read back from the test server.
 */
package com.evberio.clm.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.evberio.clm.AppDriver;
import com.evberio.clm.service.user.LoginUserUtils;
import com.evberio.clm.ui.me.activity.BindPhoneActivity;
import com.evberio.clm.ui.me.activity.EditInfoActivity;
import com.evberio.clm.ui.me.activity.MyAccountActivity;
import com.junlebao.clm.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** My account from the Me tab: the signed-in user's rows, editing them, binding a phone. */
@RunWith(RobolectricTestRunner.class)
public class MyAccountTest {

    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
    }

    @After
    public void tearDown() {
        driver.stop();
    }

    /**
     * Passing no title opens the Me row that leads to the account screen, which is asserted before
     * it is returned.
     */
    private Activity myAccount() {
        Activity main = driver.signIn("alice", "alice123");
        Activity account = AccountScreens.meRow(driver, main, null);
        assertEquals(MyAccountActivity.class, account.getClass());
        return account;
    }

    private static ListView rows(Activity account) {
        return (ListView) account.findViewById(R.id.common_list);
    }

    /** All the rows' texts, the list laid out tall enough to hold them. */
    private static List<String> texts(Activity account) {
        // A ListView only creates views for rows inside its height. Laying it out 20000 pixels
        // tall binds every row before the texts are read.
        rows(account).layout(0, 0, 1080, 20000);
        return AppDriver.visibleTexts(account);
    }

    private Activity openRow(Activity account, int title) {
        AccountScreens.rowWithText(rows(account), account.getString(title)).performClick();
        return driver.next();
    }

    @Test
    public void nicknameSignatureAndTelephoneAreEdited() {
        Activity account = myAccount();
        assertTrue(texts(account).containsAll(Arrays.asList(
                "alice", "未绑定", "alice@example.com", "Training", "555-0101", "Learning every day")));

        Activity edit = openRow(account, R.string.me_item_nickname_title);
        assertEquals(EditInfoActivity.class, edit.getClass());
        EditText field = (EditText) edit.findViewById(R.id.edit_info_et);
        assertEquals("alice", field.getText().toString());
        // Input of only spaces counts as empty and is refused with a toast.
        field.setText("   ");
        AccountScreens.menu(edit);
        assertEquals("输入的内容不能为空", AppDriver.lastToast());
        // Text containing U+2600 is refused with the emoji tip.
        field.setText("Ally \u2600");
        AccountScreens.menu(edit);
        assertEquals(edit.getString(R.string.input_emoji_tips), AppDriver.lastToast());
        // The field caps input at 18 characters: the 34-character text is cut to "Alice the
        // explorer", exactly 18.
        field.setText("Alice the explorer of every course");
        assertEquals(18, field.getText().length());
        field.setText("Ally");
        AccountScreens.menu(edit);
        AccountScreens.waitToast("修改成功");
        assertTrue(edit.isFinishing());
        // A successful save updates both the server's record and the signed-in user cached by the
        // app. The list text follows later, hence the wait.
        assertEquals("Ally", AccountScreens.user(driver, "alice").str("nickName"));
        assertEquals("Ally", LoginUserUtils.getLoginUser(account).getNickName());
        AppDriver.waitFor(() -> texts(account).contains("Ally"));

        edit = openRow(account, R.string.me_item_sign_title);
        ((EditText) edit.findViewById(R.id.edit_info_et)).setText("Always curious");
        AccountScreens.menu(edit);
        AppDriver.waitFor(edit::isFinishing);
        // The Me tab refetches the user on each change: let that reply land before the next edit.
        AppDriver.settle();
        edit = openRow(account, R.string.me_item_telephone_title);
        ((EditText) edit.findViewById(R.id.edit_info_et)).setText("555-0199");
        AccountScreens.menu(edit);
        AppDriver.waitFor(edit::isFinishing);
        assertEquals("Always curious", AccountScreens.user(driver, "alice").str("sign"));
        assertEquals("555-0199", AccountScreens.user(driver, "alice").str("telephone"));
        AppDriver.waitFor(() -> texts(account).containsAll(Arrays.asList("Always curious", "555-0199")));
    }

    @Test
    public void phoneIsBoundWithTheSentCode() {
        Activity account = myAccount();
        Activity bind = openRow(account, R.string.me_item_mobile_title);
        assertEquals(BindPhoneActivity.class, bind.getClass());

        // The 7-digit "1380013" is refused with the invalid-number toast, and the 11-digit number
        // then passes.
        AccountScreens.type(bind, R.id.me_bind_phone_et, "1380013");
        AccountScreens.tap(bind, R.id.me_bind_phone_code_btn);
        assertEquals(bind.getString(R.string.me_bind_phone_invalid), AppDriver.lastToast());
        AccountScreens.type(bind, R.id.me_bind_phone_et, "13800138000");
        AccountScreens.tap(bind, R.id.me_bind_phone_code_btn);
        AccountScreens.waitToast(bind.getString(R.string.me_bind_phone_code_sent));
        String code = AccountScreens.sentCode(driver, "13800138000");
        // This always types a code different from the sent one: 111111 if the sent code is 000000,
        // otherwise 000000. The refusal toast comes from the server, and the screen must stay
        // open.
        AccountScreens.type(bind, R.id.me_bind_phone_code_et, code.equals("000000") ? "111111" : "000000");
        AccountScreens.tap(bind, R.id.me_bind_phone_submit_btn);
        AccountScreens.waitToast("Wrong verification code");
        assertFalse(bind.isFinishing());
        AccountScreens.type(bind, R.id.me_bind_phone_code_et, code);
        AccountScreens.tap(bind, R.id.me_bind_phone_submit_btn);
        AccountScreens.waitToast(bind.getString(R.string.me_bind_phone_success));
        assertTrue(bind.isFinishing());
        // The bound number lands in the server record's mobilePhone field and appears in the list
        // once it refreshes.
        assertEquals("13800138000", AccountScreens.user(driver, "alice").str("mobilePhone"));
        AppDriver.waitFor(() -> texts(account).contains("13800138000"));
    }
}
