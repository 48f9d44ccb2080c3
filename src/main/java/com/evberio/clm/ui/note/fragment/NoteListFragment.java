/*
 * Shows a course's notes in a paged list and lets the user write new notes or remove existing
 * ones. onLoadView finds the views, wires the listeners, then starts ListViewLoadHelper, which
 * fetches pages through onRequestData and delivers them to onRequestFinish. Saving and deleting go
 * through NoteUtils, with one NoteResponseCallback per action. Those callbacks reach back into the
 * package-visible fields (count, editor, adapter, wait dialog, load helper) to update the screen.
 * The note count is kept here and redrawn by refreshNoteCount whenever it changes.
 */
package com.evberio.clm.ui.note.fragment;

import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.junlebao.clm.R;
import com.evberio.clm.core.utils.SystemUiUtils;
import com.evberio.clm.listener.ListViewHeaderClick;
import com.evberio.clm.listener.ListViewHeaderClick.OnListItemClick;
import com.evberio.clm.listener.ListViewHeaderClick.OnListItemLongClick;
import com.evberio.clm.service.note.entity.NoteBean;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.ui.base.BaseFragment;
import com.evberio.clm.ui.base.ListViewLoadHelper;
import com.evberio.clm.ui.base.ListViewLoadHelper.ListViewLoadCallback;
import com.evberio.clm.ui.dialog.CustomDialog;
import com.evberio.clm.ui.dialog.LoadingDialog;
import com.evberio.clm.ui.note.NoteHelper;
import com.evberio.clm.ui.note.NoteListener;
import com.evberio.clm.ui.note.NoteUtils;
import com.evberio.clm.ui.note.NoteWriteWatcher;
import com.evberio.clm.ui.note.adapter.NoteListAdapter;
import com.evberio.clm.ui.view.LoadingLayout;
import com.evberio.clm.ui.view.XListView;

import java.util.List;

public class NoteListFragment extends BaseFragment implements View.OnClickListener,
        ListViewLoadCallback<NoteBean> {

    /**
     * Action codes for NoteResponseCallback, whose onSuccess switches on the literal values 1 and
     * 2, so these must stay in step with it.
     */
    private static final int CREATE_NOTE = 1;

    private static final int DELETE_NOTE = 2;

    private long mCourseId;

    private ViewGroup mEditNoteLayout;

    EditText mEditNote;

    private TextView mTvNoteCount;

    private Button mBtnSaveNote;

    private LoadingLayout mLoadingLayout;

    private XListView mNoteList;

    /**
     * Package-visible so NoteResponseCallback can raise or lower it after a successful create or
     * delete.
     */
    int mNoteCount;

    /**
     * The chapter id and play time are captured from mNoteListener when the editor opens and are
     * sent with the next saved note. Both stay 0 if no listener was ever set.
     */
    private long mChapterId;

    private int mPlayTime;

    NoteListener mNoteListener;

    private TextWatcher mEditNoteWatcher;

    NoteListAdapter mNoteListAdapter;

    NoteUtils mNoteUtils;

    ListViewLoadHelper<NoteBean> mListViewLoadHelper;

    /**
     * Lets the write button toggle the edit area open and closed.
     */
    private boolean mIsEditShowing;

    private TextView mTvWriteNote;

    private ListViewHeaderClick mListViewHeaderClick;

    LoadingDialog mWaitDialog;

    private String mOriginType;

    /**
     * The note chosen for deletion; NoteResponseCallback removes this item from the adapter once
     * the delete succeeds.
     */
    NoteBean mDeleteItem;

    /**
     * Built on the first delete request and reused for every later one.
     */
    private CustomDialog mCustomDialog;

    /**
     * Lets the host supply the total and shows it at once.
     */
    public void setNoteCount(int noteCount) {
        mNoteCount = noteCount;
        refreshNoteCount();
    }

    private ResponseCallback<Void> mCreateNoteResponse = new NoteResponseCallback(this, CREATE_NOTE);

    ResponseCallback<Void> mDeleteNoteResponse = new NoteResponseCallback(this, DELETE_NOTE);

    private OnListItemLongClick mDeleteNoteListener = new NoteDeleteListener(this);

    private OnListItemClick mNoteClickListener = new NoteClickListener(this);

    private void callNoteListener() {
        if (mNoteListener != null) {
            mChapterId = mNoteListener.getNoteItemId();
            mPlayTime = mNoteListener.getNotePlayTime();
        }
    }

    /**
     * A null item does nothing. The dialog is created once with its confirm button bound to this
     * fragment and is then shown again for each request, so the note in question is kept in
     * mDeleteItem rather than in the dialog.
     */
    final void deleteNote(NoteBean item) {
        mDeleteItem = item;

        if (mDeleteItem != null) {
            if (mCustomDialog == null) {
                mCustomDialog = new CustomDialog(getContext());
                mCustomDialog.setTitle(R.string.note_delete_tips);
                mCustomDialog.setButtonRightText(R.string.canlcestring);
                mCustomDialog.setButtonLeft(R.string.sure, new DeleteConfirmListener(this));
            }
            mCustomDialog.show();
        }
    }

    /**
     * Expects an arguments bundle carrying courseId and originType; both feed NoteUtils.
     */
    private void extractArguments() {
        Bundle bundle = getArguments();
        mCourseId = bundle.getLong("courseId");
        mOriginType = bundle.getString("originType");
    }

    /**
     * Arguments must be read before NoteUtils is built, and NoteUtils must exist before the load
     * helper starts, because onRequestData calls it.
     */
    private void initData() {
        extractArguments();
        mNoteUtils = new NoteUtils(mCourseId, mOriginType);
        mListViewLoadHelper = new ListViewLoadHelper<NoteBean>(mNoteList, mLoadingLayout, this);
        mListViewLoadHelper.initData();
    }

    /**
     * Needs the views found by initView. The text watcher is handed the save button, which
     * initView leaves disabled.
     */
    private void initEvent() {
        mListViewHeaderClick = new ListViewHeaderClick(mNoteList);
        mListViewHeaderClick.setOnListItemClick(mNoteClickListener);
        mListViewHeaderClick.setOnListItemLongClick(mDeleteNoteListener);
        mTvWriteNote.setOnClickListener(this);
        mBtnSaveNote.setOnClickListener(this);
        mEditNoteWatcher = new NoteWriteWatcher(getActivity(), mBtnSaveNote);
        mEditNote.addTextChangedListener(mEditNoteWatcher);
    }

    private void initView(View view) {
        mTvWriteNote = (TextView) view.findViewById(R.id.note_tv_write);
        mEditNoteLayout = (ViewGroup) view.findViewById(R.id.note_edit_layout);
        mEditNote = (EditText) view.findViewById(R.id.note_edit);
        mBtnSaveNote = (Button) view.findViewById(R.id.note_save);
        mTvNoteCount = (TextView) view.findViewById(R.id.note_tv_count);
        mNoteList = (XListView) view.findViewById(R.id.note_list);
        mLoadingLayout = (LoadingLayout) view.findViewById(R.id.loading_layout);
        mWaitDialog = new LoadingDialog(getActivity());
        // The adapter starts empty; each fetched page is appended in onRequestFinish.
        mNoteListAdapter = new NoteListAdapter(getActivity(), null);
        mNoteList.setAdapter(mNoteListAdapter);
        mBtnSaveNote.setEnabled(false);
        refreshNoteCount();
    }

    private void maybeShowNoteEdit() {
        if (mIsEditShowing) {
            hideNoteEditView();
        } else {
            showNoteEditView();
        }
    }

    final void refreshNoteCount() {
        NoteHelper.displayNoteCount(mTvNoteCount, mNoteCount);
    }

    /**
     * The wait dialog is closed by the callback's onRequestFinish. The chapter id and play time
     * are whatever callNoteListener last captured.
     */
    private void saveNote(String content) {
        mWaitDialog.show();
        mNoteUtils.createNote(mChapterId, content, mPlayTime, mCreateNoteResponse);
    }

    /**
     * Skipped when the fragment has no view.
     */
    public void hideNoteEditView() {
        if (getView() != null) {
            mEditNoteLayout.setVisibility(View.GONE);
            mTvWriteNote.setVisibility(View.VISIBLE);
            SystemUiUtils.hideSoftInputFromWindow(getActivity(), mEditNote);
            mIsEditShowing = false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.note_tv_write:
                maybeShowNoteEdit();
                break;

            case R.id.note_save:
                saveNote(mEditNote.getText().toString());
                break;

            default:
                break;
        }
    }

    /**
     * Closes the editor and the keyboard whenever the fragment is hidden.
     */
    @Override
    protected void onFragmentHide() {
        super.onFragmentHide();
        hideNoteEditView();
    }

    /**
     * Order matters: views first, then listeners on those views, then data loading, which uses
     * both the list and the loading layout.
     */
    @Override
    public View onLoadView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.course_play_note, null);
        initView(view);
        initEvent();
        initData();
        return view;
    }

    @Override
    public void onNotContent() {

    }

    /**
     * Empties the adapter when a refresh completes, so the pages that follow start from a clean
     * list.
     */
    @Override
    public void onRefreshFinish() {
        mNoteListAdapter.clear();
    }

    @Override
    public void onRequestData(int pageCode) {
        mNoteUtils.getCourseNoteList(pageCode, mListViewLoadHelper);
    }

    @Override
    public void onRequestFinish(List<NoteBean> noteBeans) {
        mNoteListAdapter.addAll(noteBeans);
    }

    public void setNoteListener(NoteListener noteListener) {
        mNoteListener = noteListener;
    }

    /**
     * 显示笔记编辑区域
     */
    public void showNoteEditView() {
        // Focus is forced so the soft keyboard opens on the editor. The listener is queried now,
        // so a saved note records the chapter and play time from when writing began.
        if (getView() != null) {
            mEditNoteLayout.setVisibility(View.VISIBLE);
            mTvWriteNote.setVisibility(View.GONE);
            mEditNote.setFocusable(true);
            mEditNote.setFocusableInTouchMode(true);
            mEditNote.requestFocus();
            SystemUiUtils.showSoftInput(getActivity());
            mIsEditShowing = true;
            callNoteListener();
        }
    }

}
