/*
 * Holds the display data of one row of the "me" list: icon, title, right-hand text, the layout
 * resource to inflate, whether a bottom divider shows and the activity a click opens. Every value
 * is set once in a constructor and only read afterwards, as no setters exist.
 */
package com.evberio.clm.ui.home.data;

import android.graphics.drawable.Drawable;

/**
 * One row of the "me" page. A row without a target activity ignores clicks.
 */
public class MyItemBean {

	private Drawable icon;
	private String name;
	private String right;
	private int layoutId;
	private boolean showDivider;
	private Class<?> targetActivity;

	/**
	 * The row shows its bottom divider.
	 */
	public MyItemBean(Drawable icon, String name, String right, int layoutId, Class<?> targetActivity) {
		this(icon, name, right, layoutId, true, targetActivity);
	}

	/**
	 * Sets every field exactly as given, so a null targetActivity makes a row that ignores clicks.
	 */
	public MyItemBean(Drawable icon, String name, String right, int layoutId, boolean showDivider,
			Class<?> targetActivity) {
		this.icon = icon;
		this.name = name;
		this.right = right;
		this.layoutId = layoutId;
		this.showDivider = showDivider;
		this.targetActivity = targetActivity;
	}

	public Drawable getIcon() {
		return icon;
	}

	public int getLayoutId() {
		return layoutId;
	}

	public String getName() {
		return name;
	}

	public String getRight() {
		return right;
	}

	public Class<?> getTargetActivity() {
		return targetActivity;
	}

	public boolean isShowDivider() {
		return showDivider;
	}
}
