package com.evberio.clm.ui.note.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.evberio.clm.listener.ListViewHeaderClick;

/**
 * A tap on a note closes the editor and its keyboard, so the list can be read.
 */
class NoteClickListener extends ListViewHeaderClick.DefaultOnListItemClick {
    final NoteListFragment fragment;

    NoteClickListener(NoteListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.hideNoteEditView();
    }
}
