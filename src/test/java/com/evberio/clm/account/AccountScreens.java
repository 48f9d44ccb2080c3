package com.evberio.clm.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evberio.clm.AppDriver;
import com.evberio.clm.ui.guide.activity.GuidePageActivity;
import com.evberio.clm.ui.home.fragment.MeFragment;
import com.evberio.clm.ui.view.ViewPagerTabHost;
import com.junlebao.clm.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubserver.Store;

/** The account screens as a person reaches them, and what the stand-in "sent" to a phone. */
final class AccountScreens {

    private AccountScreens() {
    }

    /** Launches the app and follows splash and guide to the sign-in screen. */
    static Activity signInScreen(AppDriver driver) {
        driver.launch();
        AppDriver.idle(3500);
        Activity screen = driver.next();
        if (screen instanceof GuidePageActivity) {
            ViewPager pager = (ViewPager) screen.findViewById(R.id.guide_viewpager);
            pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
            AppDriver.idle(0);
            AppDriver.shown(screen, R.id.guide_start_btn).performClick();
            screen = driver.next();
        }
        return screen;
    }

    /** Swipes the main screen to a page (0 home, 1 topics, 2 me); the tabs follow. */
    static void tab(Activity main, int index) {
        ((ViewPagerTabHost) main.findViewById(android.R.id.tabhost)).getViewPager().setCurrentItem(index, false);
        AppDriver.idle(100);
    }

    /** Opens the Me tab's row with that text (the header row when text is null). */
    static Activity meRow(AppDriver driver, Activity main, String text) {
        tab(main, 2);
        ListView list = (ListView) ((FragmentActivity) main).getSupportFragmentManager()
                .findFragmentByTag(MeFragment.class.getName()).getView().findViewById(R.id.list);
        if (text == null) {
            list.getChildAt(0).performClick();
        } else {
            rowWithText(list, text).performClick();
        }
        return driver.next();
    }

    /** The clickable part of the list row that shows the text, after laying the list out. */
    static View rowWithText(ListView list, String text) {
        list.layout(0, 0, 1080, 20000);
        View view = withText(list, text);
        if (view == null) {
            throw new AssertionError("No row " + text);
        }
        while (!view.isClickable() && view.getParent() != list) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Taps the row that shows the text: its own click handler, or the list's item click. */
    static void tapRow(ListView list, String text) {
        View row = rowWithText(list, text);
        if (row.isClickable()) {
            row.performClick();
        } else {
            int position = list.getPositionForView(row);
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        }
        AppDriver.idle(10);
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The screen the activity started for a result, and the intent it was started with. */
    static Activity nextForResult(AppDriver driver, Intent[] request) {
        request[0] = driver.nextIntent();
        return driver.start(request[0]);
    }

    /** Hands the finished screen's result back to the screen that started it, as the system does. */
    static void returnResult(Activity from, Activity to, Intent request) {
        if (!from.isFinishing()) {
            throw new AssertionError(from + " is still open");
        }
        shadowOf(to).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        AppDriver.idle(10);
    }

    /** Runs the services the app started, as the system would. */
    static void runStartedServices() {
        Intent service;
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            try {
                Robolectric.buildService(Class.forName(service.getComponent().getClassName())
                        .asSubclass(android.app.Service.class), service).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void tap(Activity activity, int id) {
        AppDriver.shown(activity, id).performClick();
        AppDriver.idle(10);
    }

    /** Taps the title bar's right menu (submit, close). */
    static void menu(Activity activity) {
        tap(activity, R.id.common_right_menu_view);
    }

    /** Waits for a list dialog and picks the item. */
    static void pick(int item) {
        AppDriver.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(item);
        AppDriver.idle(10);
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The last code the stand-in sent to the phone or e-mail. */
    static String sentCode(AppDriver driver, String to) {
        List<Store.Row> outbox = driver.server.store().table("accountOutbox");
        for (int i = outbox.size() - 1; i >= 0; i--) {
            if (to.equals(outbox.get(i).str("to"))) {
                return outbox.get(i).str("code");
            }
        }
        throw new AssertionError("Nothing sent to " + to);
    }

    static Store.Row user(AppDriver driver, String account) {
        return driver.server.store().find("users", "account", account);
    }

    static boolean started(Class<? extends Activity> type) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        return next != null && next.getComponent() != null
                && next.getComponent().getClassName().equals(type.getName());
    }

    static void waitToast(String text) {
        AppDriver.waitFor(() -> text.equals(AppDriver.lastToast()));
    }
}
