/*
 * Caches one grid cell's image view so ChoicePhotoAdapter can skip findViewById for recycled
 * cells.
 */
package com.evberio.clm.ui.photo.adapter;

import com.evberio.imageloader.AsyncLoaderImageView;

/**
 * 相册页面复用类
 */
class ChoicePhotoViewHolder {
    final ChoicePhotoAdapter adapter;
    
    ChoicePhotoViewHolder(ChoicePhotoAdapter adapter) {
        super();
        this.adapter = adapter;
    }
    
    public AsyncLoaderImageView iv;
    
}
