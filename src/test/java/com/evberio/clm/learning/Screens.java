package com.evberio.clm.learning;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.evberio.clm.AppDriver;
import com.evberio.clm.ui.base.TitleBarActivity;
import com.junlebao.clm.R;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Taps on and types into what the screens show, as a person would. */
final class Screens {

    private Screens() {
    }

    static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** Taps the shown text: its list row (an item click) or the nearest clickable view holding it. */
    static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("Not shown: " + text);
        }
        for (View child = view; child.getParent() instanceof View; child = (View) child.getParent()) {
            View parent = (View) child.getParent();
            if ((child.hasOnClickListeners() || child.isClickable()) && child.isEnabled()) {
                child.performClick();
                AppDriver.idle(10);
                return;
            }
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(child);
                list.performItemClick(child, position, list.getItemIdAtPosition(position));
                AppDriver.idle(10);
                return;
            }
        }
        throw new AssertionError("Nothing to tap at " + text);
    }

    static void tap(Activity activity, String text) {
        tap(root(activity), text);
    }

    static void tap(Activity activity, int textRes) {
        tap(root(activity), activity.getString(textRes));
    }

    /** Taps a button of the dialog shown last. */
    static void tapDialog(int textRes) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            throw new AssertionError("No dialog shown");
        }
        tap(dialog.getWindow().getDecorView(), dialog.getContext().getString(textRes));
    }

    /** Types into the view, as the keyboard would. */
    static void type(View edit, String text) {
        ((EditText) edit).setText(text);
        AppDriver.idle(10);
    }

    /** Lets the given time pass frame by frame, so view animations run to their end. */
    static void settle(long millis) {
        for (long t = 0; t < millis; t += 16) {
            AppDriver.idle(16);
        }
    }

    /** Shows the main screen's "Mine" tab, as tapping it does. */
    static void openMine(Activity main) {
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        AppDriver.idle(10);
    }

    /** The title bar's right menu. */
    static View menu(Activity activity) {
        return ((TitleBarActivity) activity).getTitleBarLayout().getRightMenuView();
    }

    /** The question (or outline) page an exam screen shows. */
    static View page(Activity exam) {
        ViewPager pager = (ViewPager) AppDriver.shown(exam, R.id.viewPager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("No page shown");
    }

    /** Goes to the exam's next page with its "next" button. */
    static View nextPage(Activity exam) {
        AppDriver.shown(exam, R.id.next_question_view).performClick();
        AppDriver.idle(10);
        return page(exam);
    }

    static List<EditText> edits(View view) {
        List<EditText> found = new ArrayList<>();
        if (view instanceof EditText) {
            found.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(edits(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    /** Waits until the screen the parent started has finished, and hands its result back. */
    static int returnTo(Activity parent, Activity child) {
        AppDriver.waitFor(child::isFinishing);
        int code = shadowOf(child).getResultCode();
        shadowOf(parent).receiveResult(child.getIntent(), code, shadowOf(child).getResultIntent());
        return code;
    }

    static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()).trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static boolean shows(Activity activity, String text) {
        return find(root(activity), text) != null;
    }

    /** Waits until the screen shows the text. */
    static void waitShown(Activity activity, String text) {
        try {
            AppDriver.waitFor(() -> shows(activity, text));
        } catch (AssertionError e) {
            throw new AssertionError("Never shown: " + text + " in " + AppDriver.visibleTexts(activity));
        }
    }
}
