/*
 * Shows a bottom dialog with a grid of share targets and a cancel button. Callers add ShareItem
 * objects with addShareItem. The nested adapter reads the dialog's mShareItems list directly
 * instead of keeping its own copy. onCreate inflates the layout, attaches the adapter and the
 * listeners, and adjusts the window layout params. Tapping a cell dismisses the dialog and passes
 * the ShareItem stored in that cell's ViewHolder to the registered listener, while cancel only
 * dismisses.
 */
package com.evberio.clm.ui.share.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.junlebao.clm.R;
import com.evberio.clm.ui.dialog.BaseDialog;
import com.evberio.clm.ui.share.Share;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog extends BaseDialog {
    OnShareItemClickListener mOnShareItemClickListener;
    /**
     * Shared with ShareAdapter, which reads its count and items straight from this list.
     */
    List<ShareItem> mShareItems = new ArrayList<>();
    private GridView mShareGrid;
    private Button mBtnCancel;
    private View.OnClickListener mCancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };
    private ShareAdapter mShareGridAdapter;

    public ShareDialog(Context context) {
        super(context,R.style.ShareDialogStyle);
    }

    private void setupListener() {
        mBtnCancel.setOnClickListener(mCancelClickListener);
        mShareGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog closes on every tap, even when no listener is set.
                dismiss();
                if (mOnShareItemClickListener != null) {
                    // The tag set in getView holds the item last bound to this cell, so a recycled
                    // cell reports its current item rather than the one it was first created for.
                    ShareAdapter.ViewHolder vh = (ShareAdapter.ViewHolder) view.getTag();
                    mOnShareItemClickListener.onShareItemClick(vh.shareItem);
                }
            }
        });
    }

    private void setupView() {
        setContentView(R.layout.share_dialog_layout);
        mShareGrid = (GridView) findViewById(R.id.share_dialog_gv);
        mBtnCancel = (Button) findViewById(R.id.btn_dialog_cancel);
        mShareGridAdapter = new ShareAdapter(ShareDialog.this);
        mShareGrid.setAdapter(mShareGridAdapter);
    }

    public void addShareItem(ShareItem item) {
        mShareItems.add(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupView();
        setupListener();
        // Requests a window that is as wide as its parent, sized to its content and placed at the
        // bottom.
        Window win = getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
    }

    public void setOnShareItemClickListener(OnShareItemClickListener onShareItemClickListener) {
        mOnShareItemClickListener = onShareItemClickListener;
    }

    public interface OnShareItemClickListener {
        void onShareItemClick(ShareItem si);
    }

    static class ShareAdapter extends BaseAdapter {

        final ShareDialog dialog;

        ShareAdapter(ShareDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public int getCount() {
            return dialog.mShareItems.size();
        }

        @Override
        public Object getItem(int position) {
            return dialog.mShareItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // All ids are 0, so only the position identifies a cell.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh = null;
            // A new cell is inflated and tagged with a holder only when nothing can be reused, and
            // a recycled cell takes its holder back from the tag.
            if (convertView == null) {
                convertView = View.inflate(dialog.getContext(), R.layout.item_share_dialog, null);
                vh = new ViewHolder(convertView);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            ShareItem si;
            si = (ShareItem) getItem(position);
            vh.iconView.setImageDrawable(si.icon);
            vh.titleView.setText(si.title);
            // Stores the item on the holder so the grid's click listener can find it from the
            // clicked view.
            vh.shareItem = si;

            return convertView;
        }

        class ViewHolder {
            public ImageView iconView;
            public TextView titleView;
            public ShareItem shareItem;

            public ViewHolder(View itemView) {
                iconView = (ImageView) itemView.findViewById(R.id.item_share_dialog_img);
                titleView = (TextView) itemView.findViewById(R.id.item_share_dialog_tv);
            }

        }
    }

    public static class ShareItem {
        Drawable icon;
        CharSequence title;
        public final Share share;

        /**
         * The icon and name are read once here, so later changes to the Share are not shown in the
         * grid.
         */
        public ShareItem(Share share) {
            this.share = share;
            this.icon = share.getShareIcon();
            this.title = share.getShareName();
        }

        public static ShareItem build(Share share) {
            return new ShareItem(share);
        }

    }

}
