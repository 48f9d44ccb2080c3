/*
 * Shows one note as a row with play time, title, creation date and content text, each filled by
 * its own setter. Every constructor inflates the row layout and looks up its four text fields
 * before any setter can be called. A delete listener can be registered through the nested callback
 * interface.
 */
package com.evberio.clm.ui.note.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.junlebao.clm.R;

public class NoteItemView extends RelativeLayout {

    private TextView mNoteContent;
    private TextView mNoteCreateDate;
    private TextView mNoteName;
    private TextView mNotePlayTime;

    private OnItemDeleteListener mOnItemDeleteListener;

    public NoteItemView(Context context) {
        super(context);
        initView();
    }

    public NoteItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NoteItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * The lookups must follow the inflate, because the text fields exist only once the layout is
     * attached under this view.
     */
    private void initView() {
        inflate(getContext(), R.layout.note_child_item_view, this);
        mNotePlayTime = (TextView) findViewById(R.id.note_playTime);
        mNoteName = (TextView) findViewById(R.id.note_name);
        mNoteCreateDate = (TextView) findViewById(R.id.note_create_date);
        mNoteContent = (TextView) findViewById(R.id.note_content);
    }

    public void setNoteContent(String content) {
        mNoteContent.setText(content);
    }

    public void setNoteCreateDate(String createDate) {
        mNoteCreateDate.setText(createDate);
    }

    public void setNotePlayTime(String playTime) {
        mNotePlayTime.setText(playTime);
    }

    /**
     * The tag image becomes the background of the play-time text, so the time is drawn on top of
     * the tag.
     */
    public void setNoteTagImage(int resId) {
        mNotePlayTime.setBackgroundResource(resId);
    }

    public void setNoteTitle(String title) {
        mNoteName.setText(title);
    }

    /**
     * Each call replaces the previous listener, and passing null clears it.
     */
    public void setOnItemDeleteListener(OnItemDeleteListener onItemDeleteListener) {
        this.mOnItemDeleteListener = onItemDeleteListener;
    }

    public interface OnItemDeleteListener {
        void onItemDelete(View view);
    }
}
