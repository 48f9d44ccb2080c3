/*
 * Shows short toasts, either plain ones from a resource or string that are skipped when the
 * context is null, or centered custom ones with a background drawable and white, resized message
 * text.
 */
package com.evberio.clm.ui.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.junlebao.clm.R;

public class ToastUtil {

	public static void show(Context context, int resID) {
		if (context != null)
			Toast.makeText(context, context.getString(resID), Toast.LENGTH_SHORT).show();
	}

	public static void show(Context context, String msg) {
		if (context != null)
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showCustomToast(Context context, int resID) {
		showCustomToast(context, context.getResources().getString(resID));
	}

	@SuppressLint("ShowToast")
	public static void showCustomToast(Context context, CharSequence msg) {
		if (context != null) {
			Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);

			View view = toast.getView();
			Drawable drawable = context.getResources().getDrawable(R.drawable.toast_bg_shape);

			// setBackground exists only from API 16 (Jelly Bean), so older versions fall back to
			// setBackgroundDrawable.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				view.setBackground(drawable);
			} else {
				view.setBackgroundDrawable(drawable);
			}

			//取到Toast中的TextView
			TextView textView = (TextView) view.findViewById(android.R.id.message);
			
			// The message view's own background is cleared below, so only the toast's drawable
			// shows behind the text.
			textView.setText(msg);
			// The size is read in pixels from a dimension resource and set directly on the paint.
			textView.getPaint().setTextSize(textView.getResources().getDimensionPixelSize(R.dimen.text_size_15_dp));
			textView.setTextColor(Color.WHITE);
			textView.setBackgroundDrawable(null);

			toast.show();
		}
	}
}
