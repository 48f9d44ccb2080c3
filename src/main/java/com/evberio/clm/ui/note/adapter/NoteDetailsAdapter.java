/*
 * Lists the notes of one course: the course bean supplies both the note list used as adapter data
 * and the course passed to NoteItemViewHelper when each row is filled.
 */
package com.evberio.clm.ui.note.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.evberio.clm.service.note.entity.NoteBean;
import com.evberio.clm.service.note.entity.NoteCourseBean;
import com.evberio.clm.ui.base.CommonAdapter;
import com.evberio.clm.ui.base.ViewHolder;
import com.evberio.clm.ui.note.view.NoteItemViewHelper;

public class NoteDetailsAdapter extends CommonAdapter<NoteBean> {

    private NoteCourseBean mNoteCourseBean;

    /**
     * The course bean must be non-null, because its note list is read before the bean is stored.
     */
    public NoteDetailsAdapter(Context context, NoteCourseBean noteCourseBean) {
        super(context, noteCourseBean.getNotelist());
        this.mNoteCourseBean = noteCourseBean;
    }

    /**
     * Null notes are skipped; other rows are filled from the course and the note together.
     */
    @Override
    protected void onBindView(int position, ViewHolder holder, NoteBean noteBean) {
        if (noteBean != null) {
            NoteDetailsHolder detailsHolder = (NoteDetailsHolder) holder;
            NoteItemViewHelper.setNoteViewDetails(detailsHolder.noteItemView, mNoteCourseBean, noteBean);
        }
    }

    @Override
    protected ViewHolder onCreateView(int position, ViewGroup parent) {
        return new NoteDetailsHolder(this, NoteItemViewHelper.createNoteItemView(getContext()));
    }

}
