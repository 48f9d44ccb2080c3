/*
 * Holds a row's root view plus its context and Resources, with shortcuts for finding child views
 * and reading resources. Each constructor stores itself as the root view's tag, which is how
 * CommonAdapter.getView gets the holder back from a recycled row.
 */
package com.evberio.clm.ui.base;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

public class ViewHolder {
	
	private final Context mContext;
	
	private final Resources mResource;

	private final View mConvertView;

	public ViewHolder(Context context, int layoutId) {
		
		mContext = context;
		
		// Inflating with a null parent drops the root's XML layout params, so the list view
		// applies its own defaults.
		mConvertView = LayoutInflater.from(mContext).inflate(layoutId, null);
		
		mConvertView.setTag(this);
		
		mResource = context.getResources();
	}
	
	public ViewHolder(View view) {
		
		mContext = view.getContext();
		
		mConvertView = view;
		
		// Replaces any tag already set on the given view.
		mConvertView.setTag(this);
		
		mResource = mConvertView.getResources();
	}

	public final View findViewById(int id) {
		return mConvertView.findViewById(id);
	}

	public final int getColor(int id) {
		return mResource.getColor(id);
	}

	public final ColorStateList getColorStateList(int id) {
		return mResource.getColorStateList(id);
	}
	
	public Context getContext(){
		return mContext;
	}

	public View getConvertView() {
		return mConvertView;
	}

	public float getDimension(int id) {
		return mResource.getDimension(id);
	}

	public final Drawable getDrawable(int id) {
		return mResource.getDrawable(id);
	}
	
	public final Resources getResource(){
		return mResource;
	}
	
	public final String getString(int id){
		return mResource.getString(id);
	}
	
	public final String getString(int id,Object... formatArgs){
		return mResource.getString(id, formatArgs);
	}
}
