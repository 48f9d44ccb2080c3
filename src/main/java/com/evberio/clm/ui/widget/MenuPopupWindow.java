/*
 * Shows a vertical list of menu rows in a popup, built from a framework Menu that holds the items.
 * inflate, setMenuTitle and setMenuIcon change that Menu and then rebuild all rows through
 * updateMenuViews, so the rows follow the Menu's current visible items. show drops the popup under
 * the anchor view when one is set, and otherwise places it at the top right of the activity
 * window. Clicking a row dismisses the popup and then passes the item's id and the item to the
 * listener.
 */
package com.evberio.clm.ui.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.PopupWindow;

import com.junlebao.clm.R;
import com.evberio.clm.ui.view.MenuItemView;

/**
 * Drop-down menu under an anchor view, filled from a menu resource. Each visible item is a row
 * with its icon on the left and its title.
 */
public class MenuPopupWindow extends PopupWindow {

    /**
     * Row height in dips; updateMenuViews converts it to pixels for the current screen density.
     */
    private static final int ITEM_HEIGHT_DIPS = 44;
    /**
     * Horizontal padding of each row in dips; half of the pixel value becomes the gap between the
     * icon and the title.
     */
    private static final int ITEM_PADDING_DIPS = 12;

    private final Activity mActivity;
    private final Menu mMenu;
    private final LinearLayout mContentView;
    private View mAnchorView;
    private OnMenuItemClickListener mOnMenuItemClickListener;

    public MenuPopupWindow(Activity activity) {
        super(activity);
        mActivity = activity;
        // PopupMenu only serves as a factory for an empty framework Menu.
        mMenu = new PopupMenu(activity, new View(activity)).getMenu();
        mContentView = new LinearLayout(activity);
        mContentView.setOrientation(LinearLayout.VERTICAL);
        mContentView.setBackgroundColor(activity.getResources().getColor(R.color.white));
        setContentView(mContentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Color 0 is fully transparent, so only the white content shows. With the two calls below,
        // a background drawable lets a touch outside the popup or the back key dismiss it.
        setBackgroundDrawable(new ColorDrawable(0));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void setAnchorView(View anchorView) {
        mAnchorView = anchorView;
    }

    /**
     * Replaces the current items with those of menuRes.
     */
    public void inflate(int menuRes) {
        // Inflating into a menu that already has items would add to them, so the old items are
        // cleared first.
        mMenu.clear();
        mActivity.getMenuInflater().inflate(menuRes, mMenu);
        updateMenuViews();
    }

    public void setMenuTitle(int menuId, int titleRes) {
        // An unknown id makes findItem return null, and then nothing changes and no rows are
        // rebuilt.
        MenuItem item = mMenu.findItem(menuId);
        if (item != null) {
            item.setTitle(titleRes);
            updateMenuViews();
        }
    }

    public void setMenuIcon(int menuId, int iconRes) {
        MenuItem item = mMenu.findItem(menuId);
        if (item != null) {
            item.setIcon(iconRes);
            updateMenuViews();
        }
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    public void show() {
        if (mAnchorView != null) {
            showAsDropDown(mAnchorView);
        } else {
            // With no anchor, the popup is pinned to the top right corner of the activity's decor
            // view with no offset.
            showAtLocation(mActivity.getWindow().getDecorView(), Gravity.TOP | Gravity.RIGHT, 0, 0);
        }
    }

    private void updateMenuViews() {
        // Rows are rebuilt from scratch on each call, so each row's click listener belongs to the
        // item it shows.
        mContentView.removeAllViews();
        final float density = mActivity.getResources().getDisplayMetrics().density;
        // Dips are rounded to the nearest pixel: at density 2.0, 12 dips give (int) 24.5 = 24 px
        // and 44 dips give (int) 88.5 = 88 px.
        final int padding = (int) (ITEM_PADDING_DIPS * density + 0.5f);
        final int height = (int) (ITEM_HEIGHT_DIPS * density + 0.5f);
        for (int i = 0; i < mMenu.size(); i++) {
            final MenuItem item = mMenu.getItem(i);
            // Hidden items get no row, so a row's position can differ from its menu index; the
            // click handler uses the captured item rather than the position.
            if (!item.isVisible()) {
                continue;
            }
            MenuItemView itemView = new MenuItemView(mActivity);
            itemView.setGravity(Gravity.CENTER_VERTICAL);
            itemView.setPadding(padding, 0, padding, 0);
            itemView.setCompoundDrawablePadding(padding / 2);
            itemView.setTextColor(mActivity.getResources().getColor(R.color.text_field));
            itemView.setTitle(item.getTitle());
            itemView.setIconLeft(item.getIcon());
            itemView.setEnabled(item.isEnabled());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup closes before the listener runs, and the listener's boolean result
                    // is not used here.
                    dismiss();
                    if (mOnMenuItemClickListener != null) {
                        mOnMenuItemClickListener.onMenuItemClick(item.getItemId(), item);
                    }
                }
            });
            // MATCH_PARENT inside the wrap-content popup makes every row as wide as the widest
            // one.
            mContentView.addView(itemView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
    }

    /**
     * Gets the clicked item's id together with the item itself.
     */
    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int menuId, MenuItem item);
    }
}
