/*
 * Grid adapter that shows each PhotoModel as a square PhotoItem, sized so that three columns plus
 * the spacing between them fill the given window width. getView reuses a recycled PhotoItem when
 * one is offered, then binds the image, the checked state and the click listener for the current
 * position again.
 */
package com.teltalia.photoselector;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.junlebao.clm.R;

import java.util.List;

/**
 * 图片选择器
 */

public class PhotoSelectorAdapter extends MBaseAdapter<PhotoModel> {

    private PhotoItem.PhotoItemClickListener callBack;

    private int horizentalNum = 3;
    private AbsListView.LayoutParams itemLayoutParams;
    private int itemWidth;


    public PhotoSelectorAdapter(Context context, List<PhotoModel> models,int windowWidth,PhotoItem.PhotoItemClickListener listener) {
        this(context,models);
        setItemWidth(windowWidth);
        callBack=listener;

    }
    private PhotoSelectorAdapter(Context context, List<PhotoModel> models) {
        super(context, models);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PhotoItem photoItem = null;
        // Only newly created items get itemLayoutParams, so a later setItemWidth call does not
        // resize recycled views.
        if (convertView != null && convertView instanceof PhotoItem) {
            photoItem = (PhotoItem) convertView;
        } else {
            photoItem = new PhotoItem(context);
            photoItem.setLayoutParams(itemLayoutParams);
            convertView=photoItem;
        }
        photoItem.setImageDrawable(models.get(position));
        photoItem.setItemStatus(models.get(position).isChecked());
        // The position is bound again on every call because a recycled view may have shown a
        // different model.
        photoItem.setOnPhotoItemClickListener(callBack,position);
        return convertView;
    }

    public void setItemWidth(int windowWidth) {
        // Three columns have two gaps. Example: a width of 1080 with 12px spacing gives (1080 -
        // 24) / 3 = 352, and integer division drops any remainder.
        itemWidth = (windowWidth - context.getResources().getDimensionPixelSize(R.dimen.sticky_item_horizontalSpacing) * (horizentalNum - 1)) / horizentalNum;
        itemLayoutParams = new AbsListView.LayoutParams(itemWidth, itemWidth);
    }
}
