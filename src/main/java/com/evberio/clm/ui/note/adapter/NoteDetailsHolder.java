/*
 * Wraps a note-details row whose root view must itself be a NoteItemView, keeping it typed so
 * NoteDetailsAdapter can pass it to NoteItemViewHelper on bind.
 */
package com.evberio.clm.ui.note.adapter;

import android.view.View;

import com.evberio.clm.ui.base.ViewHolder;
import com.evberio.clm.ui.note.view.NoteItemView;

class NoteDetailsHolder extends ViewHolder {
    final NoteDetailsAdapter adapter;

    NoteItemView noteItemView;

    public NoteDetailsHolder(NoteDetailsAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.noteItemView = (NoteItemView) view;
    }
}
