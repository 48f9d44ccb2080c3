/*
 * Handles the server's reply to a note create or delete for NoteListFragment. It picks its
 * reaction from the action code given at construction and updates the fragment's fields directly.
 */
package com.evberio.clm.ui.note.fragment;

import com.junlebao.clm.R;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.ui.util.ToastUtil;

class NoteResponseCallback implements ResponseCallback<Void> {
    final NoteListFragment fragment;

    private int mNoteAction = 0;

    public NoteResponseCallback(NoteListFragment fragment, int noteAction) {
        this.fragment = fragment;
        mNoteAction = noteAction;
    }

    /**
     * A failure only shows the server's message; the count and the list stay as they were.
     */
    @Override
    public void onFailure(int code, String msg) {
        ToastUtil.showCustomToast(fragment.getActivity(), msg);
    }

    /**
     * Closes the wait dialog opened by saveNote.
     */
    @Override
    public void onRequestFinish() {
        fragment.mWaitDialog.dismiss();
    }

    @Override
    public void onSuccess(Response<Void> response) {
        // Example: with 5 notes, a successful create makes the count 6, clears and hides the
        // editor, and reloads the list. A successful delete removes mDeleteItem from the adapter
        // and brings the count back down. The count is redrawn after either action.
        switch (mNoteAction) {
            // 创建笔记
            case 1:
                ToastUtil.showCustomToast(fragment.getActivity(), R.string.note_create_success);
                ++fragment.mNoteCount;
                fragment.mEditNote.setText("");
                fragment.hideNoteEditView();
                fragment.mListViewLoadHelper.onRefresh();   // 重新加载
                break;

            // 删除笔记
            case 2:
                fragment.mNoteListAdapter.removeItem(fragment.mDeleteItem);
                --fragment.mNoteCount;
                break;

            default:
                break;
        }
        fragment.refreshNoteCount();
    }
}
