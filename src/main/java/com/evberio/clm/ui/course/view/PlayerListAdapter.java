/*
 * Binds chapters to the player list rows. It numbers each row and marks the chapter the dialog
 * says is playing with a blue background and white text.
 */
package com.evberio.clm.ui.course.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import com.junlebao.clm.R;
import com.evberio.clm.core.utils.ViewUtils;
import com.evberio.clm.service.resource.entity.ChapterBean;
import com.evberio.clm.ui.base.CommonAdapter;
import com.evberio.clm.ui.base.ViewHolder;

import java.util.List;

class PlayerListAdapter extends CommonAdapter<ChapterBean> {

    /**
     * Both drawables are built once and shared by all rows, instead of being created on every
     * bind.
     */
    private final Drawable mNormalDrawable;
    private final Drawable mSelectDrawable;
    final PlayerListDialog dialog;

    public PlayerListAdapter(PlayerListDialog dialog, Context context, List chapters) {
        super(context, chapters);
        this.dialog = dialog;
        mNormalDrawable = new ColorDrawable(dialog.getColor(R.color.transparent));
        mSelectDrawable = new ColorDrawable(dialog.getColor(R.color.blue));
    }

    /**
     * Pads one-digit positions to two digits. Position 0 gives "01" and position 9 gives "10",
     * while position 99 gives "100" with no padding added.
     */
    private String makerSequence(int position) {
        String str = String.valueOf(position + 1);

        if (str.length() == 1) {
            str = String.format("0%s", str);
        }

        return str;
    }

    @Override
    protected void onBindView(int p, ViewHolder holder, ChapterBean bean) {
        PlayerHolder playerHolder = (PlayerHolder) holder;
        playerHolder.sequence.setText(makerSequence(p));
        playerHolder.mediaName.setText(bean.getItemTitle());

        // The highlight depends on dialog.mCurrentPlayChapterId. Changing it redraws the rows only
        // when the dialog calls notifyDataSetChanged.
        if (dialog.mCurrentPlayChapterId == bean.getId()) {
            ViewUtils.setTextColor(playerHolder.mediaName, dialog.getColor(R.color.white));
            ViewUtils.setBackground(playerHolder.getConvertView(), mSelectDrawable);
        } else {
            ViewUtils.setTextColor(playerHolder.mediaName, dialog.getColor(R.color.gray_ab));
            ViewUtils.setBackground(playerHolder.getConvertView(), mNormalDrawable);
        }
    }

    @Override
    protected ViewHolder onCreateView(int p, ViewGroup parent) {
        // Inflated with no parent, and every row uses the same layout whatever its position.
        return new PlayerHolder(this, inflater(R.layout.play_chapter_list_item, null));
    }
}
