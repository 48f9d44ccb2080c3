/*
 * Lists image folders in cells that each show the folder's first image, its name and its image
 * count, with the image sized to half the screen width. The constructor drops any folder whose
 * directory equals the /qida/zp/head path, the same folder CutPhotoActivity saves cropped images
 * into. Views are reused through a PhotoViewHolder kept in each view's tag.
 */
package com.evberio.clm.ui.photo.adapter;

import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.junlebao.clm.R;
import com.evberio.clm.ui.photo.ImageFolder;
import com.evberio.imageloader.ImageLoaderManager;

import java.util.ArrayList;
import java.util.List;

public class PhotoAdapter extends BaseAdapter {
    
    /**
     * Compared by exact string equality with each folder's getDir(). It matches the directory that
     * CutPhotoActivity writes newhead.png into.
     */
    private String mypath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/qida/zp/head";
    /** 查询到的图片集合对象 */
    private List<ImageFolder> mImageFolders;
    
    private Context mContext;
    private int mImgWidth;
    public PhotoAdapter(List<ImageFolder> imageFolders, Context context) {
        this.mContext = context;
        if (imageFolders == null) {
            mImageFolders = new ArrayList<ImageFolder>();
        }
        else {
            // The passed list is kept rather than copied, so a removal below also removes the
            // folder from the caller's list.
            mImageFolders = imageFolders;
            for (int i = 0; i < imageFolders.size(); i++) {
                if (mypath.equals(imageFolders.get(i).getDir())) {
                    mImageFolders.remove(imageFolders.get(i));
                }
            }
            
        }
        // Half the display width in pixels, used as each cell's image height in the same way as
        // ChoicePhotoAdapter.
        mImgWidth = mContext.getResources().getDisplayMetrics().widthPixels / 2;
    }
    
    @Override
    public int getCount() {
        return mImageFolders.size();
    }
    
    @Override
    public Object getItem(int position) {
        return mImageFolders.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PhotoViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new PhotoViewHolder(this);
            convertView = View.inflate(mContext, R.layout.choicephoto_item, null);
            viewHolder.iv = (ImageView) convertView.findViewById(R.id.iv_choicephoto);
            viewHolder.name = (TextView) convertView.findViewById(R.id.choicephoto_name_tv);
            viewHolder.count = (TextView) convertView.findViewById(R.id.choicephoto_count_tv);
            viewHolder.textBg = (RelativeLayout)convertView.findViewById(R.id.choicephoto_textbg_rl);
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (PhotoViewHolder) convertView.getTag();
        }
        ImageView iv = viewHolder.iv;
        // Both adapters inflate choicephoto_item, but only this one sets the text background
        // visible on each bind.
        viewHolder.textBg.setVisibility(View.VISIBLE);
        iv.getLayoutParams().height = mImgWidth;
        ImageFolder imageFolder = mImageFolders.get(position);
        // The first character of the name is dropped, so "/Camera" shows as "Camera". An empty
        // name throws StringIndexOutOfBoundsException here.
        viewHolder.name.setText(imageFolder.getName().substring(1)+"");
        viewHolder.count.setText(mContext.getString(R.string.pic_num,imageFolder.getCount()));
        // Without a first image path no load starts, and the image view keeps whatever it showed
        // before.
        if (imageFolder.getFirstImagePath() != null) {
            ImageLoaderManager.getInstance().displayImage(iv, imageFolder.getFirstImagePath(), null);// 加载图片
        }
        return convertView;
    }
    
}
