/*
 * A chapter list dialog for the player, pinned to the right side and covering half the screen
 * width. PlayerListAdapter draws the rows and reads mCurrentPlayChapterId to mark the playing
 * chapter. Tapping a row closes the dialog and passes the chosen ChapterBean to the listener.
 */
package com.evberio.clm.ui.course.view;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.junlebao.clm.R;
import com.evberio.clm.service.resource.entity.ChapterBean;
import com.evberio.clm.ui.course.OnChapterSelectListener;
import com.evberio.clm.ui.dialog.BaseDialog;

import java.util.List;

public class PlayerListDialog extends BaseDialog implements AdapterView.OnItemClickListener{

    private ListView mPlayerChapterListView;

    private PlayerListAdapter mPlayerListAdapter;
    private List<ChapterBean> mChapters;
    private OnChapterSelectListener onChapterSelectListener;
    /**
     * Package-private so that PlayerListAdapter can read it while binding rows.
     */
    long mCurrentPlayChapterId;

    public PlayerListDialog(Context context, List<ChapterBean> chapters) {
        super(context, R.style.PlayerListDialogStyle);
        mChapters = chapters;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_chapter_list);

        mPlayerChapterListView = (ListView) findViewById(R.id.play_list);
        // The adapter wraps the list passed to the constructor, so that list is what the rows
        // show.
        mPlayerListAdapter = new PlayerListAdapter(this, getContext(), mChapters);
        mPlayerChapterListView.setAdapter(mPlayerListAdapter);
        mPlayerChapterListView.setOnItemClickListener(this);
        // Changes the window attributes in place to full height, half of mScreenWidth and right
        // gravity.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.width = mScreenWidth / 2;
        layoutParams.gravity = Gravity.RIGHT;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The dialog closes first, then the listener gets the tapped chapter, if one is set.
        dismiss();
        if (onChapterSelectListener != null) {
            onChapterSelectListener.onSelectChapter(mPlayerListAdapter.getItem(position));
        }
    }

    public void setCurrentPlayChapterId(long chapterId) {
        mCurrentPlayChapterId = chapterId;
        // The adapter is null until onCreate runs. The id is still stored, and rows use it once
        // they are bound.
        if (mPlayerListAdapter != null) {
            mPlayerListAdapter.notifyDataSetChanged();
        }
    }


    public void setOnChapterSelectListener(OnChapterSelectListener onChapterSelectListener) {
        this.onChapterSelectListener = onChapterSelectListener;
    }
}
