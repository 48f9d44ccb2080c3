package com.evberio.clm.ui.note.fragment;

import com.evberio.clm.ui.dialog.CustomDialog;

/**
 * Confirms the delete asked for by a long press; the result comes back to mDeleteNoteResponse.
 */
class DeleteConfirmListener implements CustomDialog.OnClickListener {
    final NoteListFragment fragment;

    DeleteConfirmListener(NoteListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(CustomDialog dialog) {
        fragment.mWaitDialog.show();
        fragment.mNoteUtils.deleteNote(fragment.mDeleteItem.getId(), fragment.mDeleteNoteResponse);
    }
}
