/*
 * Binds NoteCourseBean items into note_list_item rows. onCreateView inflates a row and wraps it in
 * an AllNoteHolder. onBindView loads the course logo through the shared image loader and writes
 * the course name and the create date as formatted by DateUtil.
 */
package com.evberio.clm.ui.note.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.junlebao.clm.R;
import com.evberio.clm.core.utils.DateUtil;
import com.evberio.clm.service.note.entity.NoteCourseBean;
import com.evberio.clm.ui.base.CommonAdapter;
import com.evberio.clm.ui.base.ViewHolder;
import com.evberio.imageloader.ImageLoaderManager;

public class AllNoteListAdapter extends CommonAdapter<NoteCourseBean> {

    private ImageLoaderManager mImageLoaderManager = ImageLoaderManager.getInstance();

    public AllNoteListAdapter(Context context) {
        super(context);
    }

    /**
     * A null item leaves the row untouched. The cast holds because onCreateView only ever returns
     * an AllNoteHolder.
     */
    @Override
    protected void onBindView(int position, ViewHolder holder, NoteCourseBean noteCourseBean) {
        if (noteCourseBean != null) {
            AllNoteHolder allNoteHolder = (AllNoteHolder) holder;
            mImageLoaderManager.displayImage(allNoteHolder.imgCourseIcon, noteCourseBean.getLogoPath());
            allNoteHolder.tvCourseName.setText(noteCourseBean.getCourseName());
            allNoteHolder.tvCreateDate.setText(DateUtil.parseDate(noteCourseBean.getCreateDate()));
        }
    }

    @Override
    protected ViewHolder onCreateView(int position, ViewGroup parent) {
        return new AllNoteHolder(this, inflater(R.layout.note_list_item, null));
    }

}
