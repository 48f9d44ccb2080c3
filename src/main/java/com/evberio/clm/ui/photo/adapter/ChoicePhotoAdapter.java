/*
 * Backs the photo grid. Each cell shows one image path from the list through AsyncLoaderImageView,
 * with the image height set to half the screen width. Cell views are reused by storing a
 * ChoicePhotoViewHolder as each view's tag.
 */
package com.evberio.clm.ui.photo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.junlebao.clm.R;
import com.evberio.imageloader.AsyncLoaderImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择照片页面GridView适配器
 */
public class ChoicePhotoAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> mArray;
    private int mImgWidth;
    
    public ChoicePhotoAdapter(Context context, List<String> imgs) {
        this.mContext = context;
        this.mArray = imgs;
        // A null list becomes an empty one, so getCount and getItem need no null checks. A
        // non-null list is used as given, not copied.
        if (mArray == null) {
            mArray = new ArrayList<String>();
        }
        // Half the display width in pixels, used as every cell's image height. For example, 1080 /
        // 2 = 540, and integer division also gives 540 for 1081.
        mImgWidth = mContext.getResources().getDisplayMetrics().widthPixels / 2;
    }
    
    @Override
    public int getCount() {
        return mArray.size();
    }
    
    @Override
    public Object getItem(int position) {
        return mArray.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChoicePhotoViewHolder viewHolder;
        // A row is inflated and its image view cached only when the grid offers no recycled view.
        // Otherwise the holder is read back from the tag.
        if (convertView == null) {
            viewHolder = new ChoicePhotoViewHolder(this);
            convertView = View.inflate(mContext, R.layout.choicephoto_item, null);
            viewHolder.iv = (AsyncLoaderImageView) convertView.findViewById(R.id.iv_choicephoto);
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ChoicePhotoViewHolder) convertView.getTag();
        }
        AsyncLoaderImageView iv = viewHolder.iv;
        iv.getLayoutParams().height = mImgWidth;
        // Setting the path on every bind replaces whatever image a recycled cell showed before.
        iv.setImageUrl(mArray.get(position));
        return convertView;
    }
    
}
