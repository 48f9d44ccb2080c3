package com.evberio.clm.ui.note.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.evberio.clm.listener.ListViewHeaderClick;

/**
 * A long press on a note asks to delete it. The position is already past the list headers.
 */
class NoteDeleteListener extends ListViewHeaderClick.DefaultOnListItemLongClick {
    final NoteListFragment fragment;

    NoteDeleteListener(NoteListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.deleteNote(fragment.mNoteListAdapter.getItem(position));
        return true;
    }
}
