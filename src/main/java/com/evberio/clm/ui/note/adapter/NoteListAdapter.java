/*
 * Fits notes into the CommonAdapter base. onCreateView wraps a new NoteItemView from
 * NoteItemViewHelper in a NoteHolder, and onBindView fills that view from the note at the
 * position.
 */
package com.evberio.clm.ui.note.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.evberio.clm.service.note.entity.NoteBean;
import com.evberio.clm.ui.base.CommonAdapter;
import com.evberio.clm.ui.base.ViewHolder;
import com.evberio.clm.ui.note.view.NoteItemView;
import com.evberio.clm.ui.note.view.NoteItemViewHelper;

import java.util.List;

/**
 * The notes of the course being played, one NoteItemView per note.
 */
public class NoteListAdapter extends CommonAdapter<NoteBean> {

    public NoteListAdapter(Context context, List<NoteBean> list) {
        super(context, list);
    }

    @Override
    protected void onBindView(int position, ViewHolder holder, NoteBean noteBean) {
        // A null note leaves a reused view showing whatever it held before.
        if (noteBean != null) {
            // Every holder made by onCreateView is a NoteHolder, and this cast relies on that.
            NoteItemViewHelper.setNoteViewDetails(((NoteHolder) holder).noteItemView, noteBean);
        }
    }

    @Override
    protected ViewHolder onCreateView(int position, ViewGroup parent) {
        return new NoteHolder(NoteItemViewHelper.createNoteItemView(getContext()));
    }

    static class NoteHolder extends ViewHolder {
        final NoteItemView noteItemView;

        NoteHolder(View view) {
            super(view);
            // The view must be a NoteItemView; any other view throws ClassCastException here.
            noteItemView = (NoteItemView) view;
        }
    }
}
