/*
 * Shows a grid of share targets and reports the one the user taps. The constructor copies the
 * given list. onCreate binds the grid to the inner adapter, which reads that copy. Each cell's
 * icon carries its ShareBuilder as a tag, and a click hands that item to the OnShareItemListener.
 * The listener is read at click time, so it can be set before or after the dialog is shown.
 */
package com.evberio.clm.ui.live.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.junlebao.clm.R;
import com.evberio.clm.ui.base.AdapterViewHolder;
import com.evberio.clm.ui.dialog.BaseDialog;

import java.util.ArrayList;
import java.util.List;

import share.ShareBuilder;

/**
 * 包名 com.evberio.clm.ui.live.dialog
 * 描述 分享
 */
public class LiveShareDialog extends BaseDialog {

    /**
     * Own copy of the constructor's list, so adding or removing items in the caller's list does
     * not change the grid.
     */
    List<ShareBuilder> mSocializeShareItems;

    private TextView mSocializeShareTitle;

    private GridView mSharePlatformGrid;

    private SocializeShareGridAdapter mSocializeShareGridAdapter;

    OnShareItemListener mOnShareItemListener;

    /**
     * Receives the ShareBuilder whose icon was tapped.
     */
    public interface OnShareItemListener {
        void onShare(ShareBuilder shareItem);
    }

    /**
     * Serves cells straight from mSocializeShareItems and also acts as the single click listener
     * for every icon.
     */
    class SocializeShareGridAdapter extends BaseAdapter implements View.OnClickListener {

        @Override
        public int getCount() {
            return mSocializeShareItems.size();
        }

        @Override
        public ShareBuilder getItem(int position) {
            return mSocializeShareItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every item reports id 0, so ids cannot tell items apart.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AdapterViewHolder adapterViewHolder = AdapterViewHolder.get(getContext(), convertView, R.layout.socialize_grid_item);
            ShareBuilder shareItem = getItem(position);
            // The title text comes from getLimit and the icon resource from getCount. The item is
            // stored as the icon's tag so onClick can recover it without a position.
            adapterViewHolder.setText(R.id.socialize_share_title, shareItem.getLimit());
            adapterViewHolder.setImageResource(R.id.socialize_share_icon, shareItem.getCount());
            adapterViewHolder.setTag(R.id.socialize_share_icon, shareItem);
            adapterViewHolder.setOnClickListener(R.id.socialize_share_icon, this);
            return adapterViewHolder.getContainerView();
        }

        @Override
        public void onClick(View v) {
            // Views without a ShareBuilder tag are ignored, and so are clicks made while no
            // listener is set.
            if (v.getTag() instanceof ShareBuilder && mOnShareItemListener != null) {
                mOnShareItemListener.onShare((ShareBuilder) v.getTag());
            }
        }
    }

    public LiveShareDialog(Context context, List<ShareBuilder> shareItems) {
        super(context, R.style.SocializeDialogStyle);
        // Copying a null list throws NullPointerException, so shareItems must not be null.
        mSocializeShareItems = new ArrayList<ShareBuilder>(shareItems);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.socialize_share_dialog_layout);
        mSocializeShareTitle = (TextView) findViewById(R.id.socialize_share_dialog_title);
        mSharePlatformGrid = (GridView) findViewById(R.id.socialize_share_grid);
        mSocializeShareGridAdapter = new SocializeShareGridAdapter();
        mSharePlatformGrid.setAdapter(mSocializeShareGridAdapter);
    }

    public void setOnShareItemListener(OnShareItemListener onShareItemListener) {
        this.mOnShareItemListener = onShareItemListener;
    }
}
