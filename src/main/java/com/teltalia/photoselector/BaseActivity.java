/*
 * Base activity for subclasses. In onCreate it hides the title bar and caches itself as context,
 * along with a LayoutInflater. It also offers helpers that start an activity by class, one of
 * which brings an existing instance to the front.
 */
package com.teltalia.photoselector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Window;

public class BaseActivity extends Activity {

	protected LayoutInflater mLayoutInflater;
	protected Context context;

	public void gotoActivity(Class<?> classes) {
		Intent intent = new Intent();
		intent.setClass(this, classes);
		startActivity(intent);
	}

	public void gotoExistActivity(Class<?> classes) {
		Intent intent = new Intent();
		intent.setClass(this, classes);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before any content view is set, so subclasses should call
		// setContentView only after super.onCreate.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;
		mLayoutInflater = LayoutInflater.from(context);
	}
}
