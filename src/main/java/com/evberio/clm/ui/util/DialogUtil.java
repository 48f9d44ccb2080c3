/*
 * Static factory helpers build the app's dialogs: a non-cancelable confirm dialog that closes its
 * activity, loading dialogs with default or given text, and warning dialogs with optional buttons.
 * The short overloads fill in defaults (a null listener, a string resource, or null title and left
 * button) and pass them to the full versions. Only the finish dialog is shown here; the loading
 * and warning dialogs are returned to the caller.
 */
package com.evberio.clm.ui.util;

import android.app.Activity;
import android.content.Context;

import com.junlebao.clm.R;
import com.evberio.clm.ui.dialog.CustomDialog;
import com.evberio.clm.ui.dialog.LoadingDialog;
import com.evberio.clm.ui.dialog.WarningDialog;

public final class DialogUtil {

	private static final String TAG = DialogUtil.class.getSimpleName();
	
    public  final static String _encoding="?validate-code=cWlkYTIwMTUrKw==";

	private DialogUtil() {
	};

	public static void createFinishDialog(final Activity activity,CharSequence msg) {
		createFinishDialog(activity,msg,null);
	}
	/**
	 * Because the dialog is not cancelable, its single button is the only way out. That button
	 * finishes the activity first and then calls the optional listener; when the listener is null,
	 * it only finishes.
	 */
	public static void createFinishDialog(final Activity activity,CharSequence msg,final CustomDialog.OnClickListener listener) {
		CustomDialog customDialog = new CustomDialog(activity);
		customDialog.setTitle(msg);
		customDialog.setCancelable(false);
		customDialog.setButtonLeft(R.string.sure, new CustomDialog.OnClickListener() {
			@Override
			public void onClick(CustomDialog customDialog) {
				activity.finish();
				if (listener!=null) {
					listener.onClick(customDialog);
				}
			}
		});
		customDialog.show();
	}
	
	public static LoadingDialog createLoadingDialog(Context context){
		return createLoadingDialog(context, context.getString(R.string.xlistview_header_hint_loading));
	}
	
	public static LoadingDialog createLoadingDialog(Context context,String text){
		return new LoadingDialog(context, text);
	}
	
	public static WarningDialog createWarningDialog(Context context, String msg,final CustomDialog.OnClickListener rightListener){
		// Title, left button text, left listener and right button text are all passed as null, so
		// only the message and the right listener are set.
		return createWarningDialog(context,null,msg, null,null, null, rightListener);
	}
	
	public static  WarningDialog createWarningDialog(Context context, String title,
            String msg, String leftButtonText, final CustomDialog.OnClickListener leftListener, 
            String rightButtonText, final CustomDialog.OnClickListener rightListener){
		return new WarningDialog(context,title,msg,leftButtonText,leftListener,rightButtonText,rightListener);
	}
}
