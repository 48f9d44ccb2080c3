/*
 * Static helpers for live-session screens. They format a session's start time, load a round
 * lecturer avatar, and save a lecturer barcode bitmap on a worker thread, then toast its folder.
 * They fill title, status and viewer-count text views according to liveStatus, and launch the
 * player screen for a result. Shared static state is a lazily built date format and one fixed
 * image config.
 */
package com.evberio.clm.ui.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.junlebao.clm.R;
import com.evberio.clm.core.async.WorkRunnable;
import com.evberio.clm.core.utils.DateUtil;
import com.evberio.clm.core.utils.IOUtils;
import com.evberio.clm.core.utils.MD5Utils;
import com.evberio.clm.core.utils.ThreadUtils;
import com.evberio.clm.core.utils.ViewUtils;
import com.evberio.clm.service.AppDirManager;
import com.evberio.clm.service.live.entity.Live;
import com.evberio.clm.ui.live.activity.LivePlayerActivity;
import com.evberio.clm.ui.util.ToastUtil;
import com.evberio.imageloader.ImageLoaderManager;
import com.evberio.imageloader.TransformationMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class LiveHelper {
	private static final String TAG = "LiveHelper";

	private LiveHelper() {
	}
	
	//--------------------------------------------------------------------------------------------------
	public static String convertLiveTime(Live live){
		// Parses startDate with DateUtil.sdf4, then prints month-day, two spaces, then
		// hour:minute, for example "03-07  14:05".
		Date formatDate = DateUtil.parserDate(live.startDate, DateUtil.sdf4);
		// Created on first call and reused by every later call.
		if(sShortFormat == null){
			sShortFormat = new SimpleDateFormat("MM-dd  HH:mm", Locale.getDefault());
		}
		return sShortFormat.format(formatDate);
	}
	private static SimpleDateFormat sShortFormat;
	
	/**
	 * One config shared by every avatar load: the same fallback image for loading and error,
	 * cropped to a circle.
	 */
	private static final ImageLoaderManager.ImageConfig sHeadConfig = new ImageLoaderManager.ImageConfig();
	static{
		sHeadConfig.defaultImageId = R.drawable.ic_default_logo_blue;
		sHeadConfig.errorImageId = R.drawable.ic_default_logo_blue;
		sHeadConfig.transformationMode = TransformationMode.CROP_CIRCLE;
	}
	public static void loadLiveLecturerHeader(ImageView headPhotoView, String url){
		ImageLoaderManager.getInstance().displayImage(headPhotoView, url, sHeadConfig);
	}
	
	//--------------------------------------------------------------------------------------------------
	private static final String LIVE_BARCODE_DIR_NAME = "barcode"; 

	/**
	 * Returns at once for a null or recycled bitmap. The file name is a disk hash of weChatUrl, so
	 * the same URL always maps to the same file.
	 */
	public static void saveLecturerBarcode(Context context, final Bitmap bitmap, final String weChatUrl){
		if(bitmap == null || bitmap.isRecycled()){
			return;
		}
		
		// Held weakly so the background task does not keep the caller alive; the toast is skipped
		// if the context is gone.
		final WeakReference<Context> weakContext = new WeakReference<Context>(context);
		ThreadUtils.executeWorkThread(new WorkRunnable<File>() {

			@Override
			public File call() {
				// Checked again on the worker because the bitmap may be recycled after scheduling.
				if(bitmap.isRecycled()){
					return null;
				}
				
				File imageFile = null;
				FileOutputStream output = null;
				try {
					String fileName = MD5Utils.hashKeyForDisk(weChatUrl);
					imageFile = new File(AppDirManager.getLiveDir(), LIVE_BARCODE_DIR_NAME + File.separator + fileName + ".png");
					// An existing file is not rewritten, but it is still returned, so the success
					// toast appears again.
					if(!imageFile.exists()){
						// 没有文件夹则需要创建
						File parentFile = imageFile.getParentFile();
						// Creates the barcode folder when missing; if that fails, null is returned
						// and no toast is shown.
						if(parentFile.exists() || parentFile.mkdirs()){
							output = new FileOutputStream(imageFile);
							bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
							output.flush();
						}else{
							return null;
						}
					}
				} catch (Exception e) {
					// Any failure is logged and yields null, so onResult shows nothing.
					Log.e(TAG, "Save barcode fail:" + e.getMessage());
					return null;
				} finally{
					// Runs on every path; output is still null when the file already existed.
					IOUtils.closeQuietly(output);
				}
				
				return imageFile;
			}
			
			@Override
			public void onResult(File result) {
				if(result != null && weakContext.get() != null){
					Context context = weakContext.get();
					// The toast names the folder holding the image, not the file itself.
					String text = context.getResources().getString(R.string.live_barcode_save_success, result.getParentFile().getAbsolutePath());
					ToastUtil.showCustomToast(context, text);
				}
			}
			
		});
	}
	
	//--------------------------------------------------------------------------------------------------
	public static void setLiveCourseTitle(TextView btLiveCourseTitle, String courseTitle){
		Resources res = btLiveCourseTitle.getResources();
		btLiveCourseTitle.setText(res.getString(R.string.live_course_style, courseTitle));
	}
	public static void setLiveStatusText(Live entity, TextView tvLiveStatus){
		Resources res = tvLiveStatus.getResources();
		// Status 1 and 3 share the in-progress look, 2 shows the formatted start time, 4 shows
		// finished, and any other value leaves the view unchanged.
		switch (entity.liveStatus) {
		case 1:
		case 3:
			tvLiveStatus.setText(R.string.live_status_ing);
			ViewUtils.setBackground(tvLiveStatus, R.drawable.live_status_ing);
			break;
		case 2:
			String convertLiveTime = convertLiveTime(entity);
			tvLiveStatus.setText(res.getString(R.string.live_status_no, convertLiveTime));
			ViewUtils.setBackground(tvLiveStatus, R.drawable.live_status_no);
			break;
		case 4:
			tvLiveStatus.setText(R.string.live_status_finish);
			ViewUtils.setBackground(tvLiveStatus, R.drawable.live_status_finish);
			break;
		default:
			break;
		}
	}
	
	public static void setLiveWatchOnlineCount(TextView tvOnlineWatchCount, Live entity){
		Resources res = tvOnlineWatchCount.getResources();
		// Only status 1 shows the online count and 4 the total watch count; every other status,
		// including 3, clears the text.
		switch (entity.liveStatus) {
		case 1:
			tvOnlineWatchCount.setText(res.getString(R.string.live_online_count, entity.onlineWatch));
			break;
		case 4:
			tvOnlineWatchCount.setText(res.getString(R.string.live_watch_count, entity.watchTimes));
			break;
		default:
			tvOnlineWatchCount.setText("");
			break;
		}
	}
	//--------------------------------------------------------------------------------------------------
	public static void startLivePlayer(Activity activity, int requestCode, long liveId, int liveState){
		Intent intent = new Intent(activity, LivePlayerActivity.class);
		// The player reads these two extras by these keys; the result comes back to the activity
		// with requestCode.
		intent.putExtra("live_id", liveId);
		intent.putExtra("live_state", liveState);
		activity.startActivityForResult(intent, requestCode);
	}
}
