package com.evberio.clm.course;

import android.app.Activity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evberio.banner.LoopViewPager;
import com.evberio.clm.AppDriver;

import java.util.ArrayList;
import java.util.List;

/** Taps what a person sees on the course screens, found by its text. */
final class Screens {

    /** A tall screen, so a screen's lists show all their rows. */
    static final String TALL = "w400dp-h1400dp";

    private Screens() {
    }

    /** Taps the row, cell or button that shows the text, as a finger on it would. */
    static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("Not shown: " + text);
        }
        while (view != null) {
            ViewParent parent = view.getParent();
            if (view.hasOnClickListeners()) {
                view.performClick();
                AppDriver.idle(10);
                return;
            }
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                AppDriver.idle(10);
                return;
            }
            view = parent instanceof View ? (View) parent : null;
        }
        throw new AssertionError("Nothing to tap at " + text);
    }

    static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view with that id in the nearest cell or row around the shown text. */
    static View near(Activity activity, String text, int id) {
        View view = find(activity.getWindow().getDecorView(), text);
        while (view != null && view.findViewById(id) == null) {
            view = (View) view.getParent();
        }
        return view == null ? null : view.findViewById(id);
    }

    /** The page a banner shows (pages lie side by side, a pager's width apart). */
    static View currentPage(ViewGroup banner) {
        LoopViewPager pager = (LoopViewPager) banner.getChildAt(0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                return page;
            }
        }
        throw new AssertionError("No banner page shown");
    }

    /** Swipes the banner on to its next page and returns that page. */
    static View nextPage(ViewGroup banner) {
        LoopViewPager pager = (LoopViewPager) banner.getChildAt(0);
        pager.setCurrentItem(pager.getCurrentItem() + 1);
        AppDriver.idle(2000);
        return currentPage(banner);
    }

    /** Whether the texts hold these, in this order. */
    static boolean inOrder(List<String> texts, String... expected) {
        int at = 0;
        for (String text : texts) {
            if (at < expected.length && text.equals(expected[at])) {
                at++;
            }
        }
        return at == expected.length;
    }

    /** The texts shown in one part of a screen. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            texts.add(((TextView) view).getText().toString().trim());
        }
        if (view.isShown() && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The texts of a page of a pager whose pages are fragments. */
    static List<String> pageTexts(Activity activity, int pagerId, int page) {
        ViewPager pager = (ViewPager) activity.findViewById(pagerId);
        return texts(((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView());
    }

    /** Waits until the screen shows these texts, in this order. */
    static void waitForTexts(Activity activity, String... texts) {
        AppDriver.waitFor(() -> inOrder(AppDriver.visibleTexts(activity), texts));
    }
}
