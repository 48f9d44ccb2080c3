/*
 * A grid cell with a photo thumbnail and a check box. A click anywhere on the cell goes to the
 * listener, together with the position registered with it. setItemStatus ticks or clears the box
 * and greys or restores the image.
 */
package com.teltalia.photoselector;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.junlebao.clm.R;
import com.evberio.imageloader.ImageLoaderManager;

import java.util.Random;

public class PhotoItem extends RelativeLayout {

	public PhotoItem(Context context) {
		super(context);
		init(context);
	}

	public PhotoItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PhotoItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private CheckBox cb;
	ImageView iv;

	private void init(Context context) {

		// Inflates photo_item into this layout, attaching it, so the check box and image view can
		// be found as children right away.
		LayoutInflater.from(context).inflate(R.layout.photo_item, this, true);

		cb = (CheckBox) findViewById(R.id.photo_item_cb);
		iv = (ImageView) findViewById(R.id.photo_item_iv);

		this.setOnClickListener(clickListener);
	}

	public boolean getChecked() {
		return cb.isChecked();
	}

	OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Until setOnPhotoItemClickListener is called, callBack is null and clicks are
			// ignored.
			if (callBack != null) {
				callBack.onPhotoItemclick(PhotoItem.this, position);
			}
		}
	};

	public void setImageDrawable(final PhotoModel photo) {
		// The Handler uses the calling thread's looper, so this runs on a thread with a looper,
		// normally the main thread. The 0–99 ms random delay keeps the cells of a grid from all
		// starting their loads at the same instant.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				ImageLoaderManager.getInstance().displayImage(iv,photo.getOriginalPath());
			}
		}, new Random().nextInt(100));
	}

	public void setItemStatus(boolean res) {
		if (res) {
			iv.setDrawingCacheEnabled(true);
			iv.buildDrawingCache();
			// MULTIPLY with grey darkens a selected photo; clearColorFilter in the other branch
			// restores its colours.
			iv.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
		} else {
			iv.clearColorFilter();
		}
		cb.setChecked(res);
	}

	PhotoItemClickListener callBack;

	public void setOnPhotoItemClickListener(PhotoItemClickListener cb, int position) {
		callBack = cb;
		this.position = position;
	}

	int position;

	public interface PhotoItemClickListener {
		void onPhotoItemclick(PhotoItem img, int position);
	}
}
