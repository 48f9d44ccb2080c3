/*
 * Base dialog that caches the context's Resources at construction for shorthand lookups and, when
 * onCreate runs, marks itself created and reads the default display's pixel size into fields for
 * subclasses. The resource helpers work from construction onward, while mScreenWidth and
 * mScreenHeight stay 0 and isCreate() stays false until onCreate has run.
 */
package com.evberio.clm.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class BaseDialog extends Dialog {

	private Context mContext;
	private Resources mRes;
	private boolean mCreate;

	protected int mScreenWidth;

	protected int mScreenHeight;

	public BaseDialog(Context context) {
		// Theme 0 lets Dialog fall back to the context's default dialog theme.
		this(context, 0);
	}

	public BaseDialog(Context context, int theme) {
		super(context, theme);

		// Takes the context back from Dialog rather than the argument, so lookups go through the
		// dialog's themed context.
		mContext = getContext();
		mRes = mContext.getResources();
	}

	private void init() {
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);

		DisplayMetrics outMetrics = new DisplayMetrics();

		wm.getDefaultDisplay().getMetrics(outMetrics);

		mScreenWidth = outMetrics.widthPixels;
		mScreenHeight = outMetrics.heightPixels;
	}

	public int getColor(int id) {
		return mRes.getColor(id);
	}

	public float getDimens(int id) {
		return mRes.getDimension(id);
	}

	public Drawable getDrawable(int id) {
		return mRes.getDrawable(id);
	}

	public CharSequence getQuantityText(int id, int quantity) {
		return mRes.getQuantityText(id, quantity);
	}

	public Resources getResources() {
		return mRes;
	}

	public String getString(int id) {
		return mRes.getString(id);
	}

	public String getString(int id, Object... args) {
		return mRes.getString(id, args);
	}

	public String[] getStringArray(int id) {
		return mRes.getStringArray(id);
	}

	public CharSequence getText(int id) {
		return mRes.getText(id);
	}

	public final boolean isCreate() {
		return mCreate;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Both the flag and the screen size are set only here, so subclasses can read them after
		// calling super.onCreate.
		mCreate = true;
		init();
	}
}
