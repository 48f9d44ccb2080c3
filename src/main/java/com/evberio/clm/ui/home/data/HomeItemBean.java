package com.evberio.clm.ui.home.data;

import android.graphics.drawable.Drawable;

/**
 * One cell of the home grid: its title, icon, layout and the screen it opens, plus the bean that
 * carries the cell's data.
 *
 * @param <T> data carried by the cell
 */
public class HomeItemBean<T> {

	private String name;
	private T bean;
	private Drawable icon;
	private int layoutId;
	private Class<?> targetActivity;

	public HomeItemBean(String name, T bean, Drawable icon, int layoutId, Class<?> targetActivity) {
		this.name = name;
		this.bean = bean;
		this.icon = icon;
		this.layoutId = layoutId;
		this.targetActivity = targetActivity;
	}

	public T getBean() {
		return bean;
	}

	public void setBean(T bean) {
		this.bean = bean;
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

	public Class<?> getTargetActivity() {
		return targetActivity;
	}
}
