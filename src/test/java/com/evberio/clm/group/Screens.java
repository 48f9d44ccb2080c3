package com.evberio.clm.group;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evberio.clm.AppDriver;
import com.evberio.clm.Gallery;
import com.evberio.clm.fileupload.FileUploadService;
import com.evberio.clm.ui.view.ViewPagerTabHost;
import com.evberio.clm.ui.view.titlebar.TitleBarLayout;
import com.junlebao.clm.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import stubserver.Store;

/** Steps shared by the group, topic, contact and share tests. */
final class Screens {

    private Screens() {
    }

    /** Signs in and swipes to the group tab; returns the main screen once the groups are listed. */
    static Activity groupTab(AppDriver driver, String account, String password) {
        Activity main = driver.signIn(account, password);
        swipeTo(main, 1);
        AppDriver.waitFor(() -> texts(page(main)).contains("Java Study"));
        return main;
    }

    /** Swipes the main screen to its page (0 home, 1 groups, 2 me). */
    static void swipeTo(Activity main, int page) {
        ((ViewPagerTabHost) main.findViewById(android.R.id.tabhost)).getViewPager().setCurrentItem(page, false);
        AppDriver.idle(10);
    }

    /** The shown page of the main screen's pager. */
    static View page(Activity main) {
        ViewPagerTabHost tabs = (ViewPagerTabHost) main.findViewById(android.R.id.tabhost);
        ViewGroup pager = tabs.getViewPager();
        int current = tabs.getViewPager().getCurrentItem();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getLeft() == current * pager.getWidth()) {
                return child;
            }
        }
        throw new AssertionError("No page " + current);
    }

    /** The visible texts under a view. */
    static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            texts.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The shown row of the list that shows the text (position counts the list's headers). */
    static int row(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getFirstVisiblePosition() + i;
            }
        }
        throw new AssertionError("No row " + text + " in " + texts(list));
    }

    static void tapRow(ListView list, String text) {
        int position = row(list, text);
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
                list.getItemIdAtPosition(position));
        AppDriver.idle(10);
    }

    /** Taps a row that handles its own clicks. */
    static void tapRowView(ListView list, String text) {
        list.getChildAt(row(list, text) - list.getFirstVisiblePosition()).performClick();
        AppDriver.idle(10);
    }

    static void longPressRow(ListView list, String text) {
        int position = row(list, text);
        list.getOnItemLongClickListener().onItemLongClick(list,
                list.getChildAt(position - list.getFirstVisiblePosition()), position,
                list.getItemIdAtPosition(position));
        AppDriver.idle(10);
    }

    /**
     * The colleague list of a picker once loaded: rows answer taps only then (the list shows the
     * last load until the new one arrives).
     */
    static ListView contacts(Activity picker) {
        ListView list = (ListView) picker.findViewById(R.id.contact_lv);
        AppDriver.waitFor(() -> list.getOnItemClickListener() != null);
        AppDriver.idle(100);
        return list;
    }

    /** Hands the finished screen's result to the screen that started it, as Android does. */
    static void returnTo(Activity caller, Activity finished) {
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        AppDriver.idle(10);
    }

    /** The right menu of the title bar under the root (a screen's decor view or a tab's page). */
    static View titleMenu(View root) {
        return ((TitleBarLayout) root.findViewById(R.id.common_titlebar_view)).getRightMenuView();
    }

    static void menu(View root) {
        titleMenu(root).performClick();
        AppDriver.idle(10);
    }

    /** Answers the photo screens' request as they do: a cropped picture (result 100, "path"). */
    static void returnPhoto(Activity caller, Intent request) throws IOException {
        File file = new File(AppDriver.app().getCacheDir(), "logo.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(caller).receiveResult(request, 100, new Intent().putExtra("path", file.getAbsolutePath()));
        AppDriver.idle(10);
    }

    /** Runs the upload service the app started, as Android would. */
    static void runUploads() {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!FileUploadService.class.getName().equals(intent.getComponent().getClassName()));
        Robolectric.buildService(FileUploadService.class, intent).create().startCommand(0, 1);
    }

    /** The ids of the group's members on the server, in the order they were added. */
    static List<Long> members(AppDriver driver, long groupId) {
        List<Long> ids = new ArrayList<>();
        for (Store.Row m : driver.server.store().table("groups_members")) {
            if (m.num("groupId") == groupId) {
                ids.add(m.num("memberId"));
            }
        }
        return ids;
    }

    /** The member grid's cell showing the name. */
    static View cell(GridView grid, String name) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (texts(grid.getChildAt(i)).contains(name)) {
                return grid.getChildAt(i);
            }
        }
        throw new AssertionError("No member " + name + " in " + texts(grid));
    }

    /** The icon of the grid's cell that many from the end (the add and delete tiles). */
    static View tile(GridView grid, int fromEnd) {
        int position = grid.getCount() - fromEnd;
        return grid.getChildAt(position - grid.getFirstVisiblePosition()).findViewById(R.id.study_team_member_icon_iv);
    }

    /** Opens the screen's title-bar popup menu and lists its items. */
    static List<String> menuItems(Activity activity) {
        menu(activity.getWindow().getDecorView());
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        List<String> items = texts(popup.getContentView());
        popup.dismiss();
        return items;
    }

    /** Opens the screen's title-bar popup menu and taps the item. */
    static void menuItem(Activity activity, String title) {
        menu(activity.getWindow().getDecorView());
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), title);
    }

    /** Puts a picture in the device's media store, where the photo pickers look. */
    static void mediaStorePicture() throws IOException {
        mediaStorePictures("beach.png");
    }

    /** Puts pictures of these names in the device's media store (DCIM), newest first. */
    static void mediaStorePictures(String... names) throws IOException {
        File[] files = new File[names.length];
        for (int i = 0; i < names.length; i++) {
            files[i] = new File(AppDriver.app().getExternalFilesDir(null), "DCIM/" + names[i]);
            files[i].getParentFile().mkdirs();
            Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            try (FileOutputStream out = new FileOutputStream(files[i])) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        Gallery.show(files);
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the shown text under the root: the tap goes to the clickable view that holds it. */
    static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("No " + text + " in " + texts(root));
        }
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        AppDriver.idle(10);
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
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
}
