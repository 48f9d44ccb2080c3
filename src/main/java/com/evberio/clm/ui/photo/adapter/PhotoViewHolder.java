/*
 * Holds one folder cell's image, name, count and text background, so PhotoAdapter can rebind a
 * recycled cell without looking these views up again.
 */
package com.evberio.clm.ui.photo.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 相册页面复用类
 */
class PhotoViewHolder {
    final PhotoAdapter adapter;
    
    PhotoViewHolder(PhotoAdapter adapter) {
        super();
        this.adapter = adapter;
    }
    
    public ImageView iv;
    /** 文件夹名称 */
    public TextView name;
    /** 文件夹中的图片数量 */
    public TextView count;
    /**
     * PhotoAdapter sets this visible on every bind.
     */
    public RelativeLayout textBg;
}
