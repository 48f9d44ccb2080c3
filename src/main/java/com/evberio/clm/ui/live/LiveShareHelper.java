/*
 * Drives sharing of a live session. showShare builds four platform entries and a dialog once, then
 * toggles the dialog. Picking an entry dismisses it and calls startShare. startShare picks the
 * image, the logo URL or a default drawable written once to the live folder on a worker thread,
 * and passes it with the session's title, introduction and web link to ShareHelper. This object
 * handles the results: each shows a toast, and success also records the share. setLiveDetails must
 * be called first, or showShare does nothing. clear drops the activity, details and item list.
 */
package com.evberio.clm.ui.live;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import cn.sharesdk.tencent.qq.QQClientNotExistException;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

import com.junlebao.clm.R;
import com.evberio.clm.core.async.WorkRunnable;
import com.evberio.clm.core.utils.IOUtils;
import com.evberio.clm.core.utils.LogUtil;
import com.evberio.clm.core.utils.ThreadUtils;
import com.evberio.clm.service.AppDirManager;
import com.evberio.clm.service.live.biz.ILiveBiz;
import com.evberio.clm.service.live.biz.LiveBizImpl;
import com.evberio.clm.service.live.entity.Live;
import com.evberio.clm.ui.live.dialog.LiveShareDialog;
import com.evberio.clm.ui.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import share.ShareActionHandler;
import share.ShareBuilder;
import share.ShareHelper;
import share.SharePlatform;

public final class LiveShareHelper extends ShareActionHandler {
	private static final String TAG = "LiveShareHelper";
	private static final String LOCAL_DEFAULT_IMAGE = "default_share_image.png";
	//-----------------------------------------------------------------------
	// 分享组件
	Activity mActivity;
	private List<ShareBuilder> mSocializeShareItems;
	LiveShareDialog mSocializeShareDialog;
	Live mLiveDetails;
	//-----------------------------------------------------------------------
	// 分享接口
	private ILiveBiz mLiveBiz = LiveBizImpl.getInstance();
	//-----------------------------------------------------------------------
	public LiveShareHelper(Activity activity) {
		mActivity = activity;
	}
	
	// 设置分享内容
	public final void setLiveDetails(Live liveDetails) {
		this.mLiveDetails = liveDetails;
	}
	
	//初始化微信、QQ分享
	private void initShareItems() {
		// Built only on the first call; each entry pairs a platform with a string resource and a
		// drawable resource through setLimit and setCount.
		if (mSocializeShareItems == null) {
			mSocializeShareItems = new ArrayList<ShareBuilder>();
			ShareBuilder wechatFriendsBuilder = ShareBuilder
					.forPlatform(SharePlatform.WECHAT)
					.setLimit(R.string.socialize_share_wechat_friends)
					.setCount(R.drawable.ic_share_wechat_friends);
			mSocializeShareItems.add(wechatFriendsBuilder);

			ShareBuilder wechatTimeLineBuilder = ShareBuilder
					.forPlatform(SharePlatform.WECHAT_TIME_LINE)
					.setLimit(R.string.socialize_share_wechat_timeline)
					.setCount(R.drawable.ic_share_wechat_timeline);
			mSocializeShareItems.add(wechatTimeLineBuilder);

			ShareBuilder qqFriendsBuilder = ShareBuilder
					.forPlatform(SharePlatform.QQ)
					.setLimit(R.string.socialize_share_qq)
					.setCount(R.drawable.ic_share_qq);
			mSocializeShareItems.add(qqFriendsBuilder);

			ShareBuilder qqZoneBuilder = ShareBuilder
					.forPlatform(SharePlatform.QZONE)
					.setLimit(R.string.socialize_share_qzone)
					.setCount(R.drawable.ic_share_qzone);
			mSocializeShareItems.add(qqZoneBuilder);
		}
	}
	// 初始化弹出窗口
	private void initShareWindow() {
		// Created once with the item list built just before it in showShare.
		if (mSocializeShareDialog == null) {
			mSocializeShareDialog = createSocializeShareDialog(mActivity,
					mSocializeShareItems,
					new LiveShareDialog.OnShareItemListener() {
						@Override
						public void onShare(ShareBuilder share) {
							// Closes the dialog before the platform's share screen opens.
							mSocializeShareDialog.dismiss();
							startShare(share);
						}
					});
		}
	}
	// 创建分享对话框
	private LiveShareDialog createSocializeShareDialog(Context context,
			List<ShareBuilder> shareItems,
			LiveShareDialog.OnShareItemListener listener) {
		LiveShareDialog lShareAlert = new LiveShareDialog(context, shareItems);
		lShareAlert.setOnShareItemListener(listener);
		return lShareAlert;
	}
	
	// 显示分享窗口
	public final void showShare() {
		// Nothing happens while the activity is finishing or before setLiveDetails.
		if (mActivity.isFinishing() || mLiveDetails == null) {
			return;
		}
		initShareItems();
		initShareWindow();
		// A second call while showing closes the dialog.
		if (mSocializeShareDialog.isShowing()) {
			hideShareDialog();
		} else {
			mSocializeShareDialog.show();
		}
	}
	
	// 隐藏分享窗口
	private void hideShareDialog() {
		if (mSocializeShareDialog != null) {
			mSocializeShareDialog.dismiss();
		}
	}
	
	// 启动分享
	final void startShare(final ShareBuilder share) {
		// Read on the calling thread, so the worker path uses the values as they were when sharing
		// started.
		final String title = mLiveDetails.title;
		final String content = mLiveDetails.introduction;
		final String shareUrl = mLiveDetails.logoPathUrl;
		final String h5LiveUrl = mLiveDetails.h5LiveUrl;
		// A null or empty logo URL falls back to the bundled default image.
		if (TextUtils.isEmpty(shareUrl)) { // 使用默认的图片进行分享
			final File file = new File(AppDirManager.getLiveDir(), LOCAL_DEFAULT_IMAGE);
			// On first use the image is written on a worker and sharing starts from onResult;
			// later calls find the file and share at once.
			if(!file.exists()){ // 将默认图拷贝至SD卡
				ThreadUtils.executeWorkThread(new WorkRunnable<File>() {
					@Override
					public File call() throws IOException {
						return saveDefaultShareImageToLocal(file);
					}

					@Override
					public void onResult(File result) {
						ShareHelper.share(share, title, content, 
								result.getAbsolutePath(), h5LiveUrl, LiveShareHelper.this);
					}
				});
			}else{
				ShareHelper.share(share, title, content, 
						file.getAbsolutePath(), mLiveDetails.h5LiveUrl, LiveShareHelper.this);
			}
		} else {
			ShareHelper.share(share, title, content, 
					shareUrl, mLiveDetails.h5LiveUrl, LiveShareHelper.this);
		}
	}
	
	/**
	 * 保存分享图片到本地
	 * @param file
	 * @return
	 * @throws IOException
	 */
	final File saveDefaultShareImageToLocal(File file) throws IOException{
		// Decoded fresh each time, since this runs only when the file is missing.
		Bitmap bitmap = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.ic_default_share_image);
		File parentFile = file.getParentFile();
		if(!parentFile.exists()){
			// The mkdirs result is not checked; if the folder still does not exist, opening the
			// stream throws.
			parentFile.mkdirs();
		}

		FileOutputStream output = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
			output.flush();
			// Forces the bytes to storage before the share reads the file by path.
			output.getFD().sync();
		} catch (IOException e) {
			LogUtil.e(TAG, "Write default share image file fail.", e.getMessage());
			// Rethrown after logging so the caller's task sees the failure.
			throw e;
		}finally{
			// The bitmap is used only for this write, so it is recycled on every path.
			if(!bitmap.isRecycled()){
				bitmap.recycle();
			}
			IOUtils.closeQuietly(output);
		}
		return file;
	}
	
	// 分享取消
	@Override
	public final void onCancel(SharePlatform platform) {
		ToastUtil.showCustomToast(mActivity, R.string.socialize_share_cancel);
	}

	// 分享失败
	@Override
	public final void onFailed(SharePlatform platform, Throwable t) {
		// Matches by simple class name, so any exception class with one of these names gets that
		// toast.
		String classSimpleName = t.getClass().getSimpleName();
		if (QQClientNotExistException.class.getSimpleName().equals(classSimpleName)) {
			ToastUtil.showCustomToast(mActivity, R.string.qq_client_inavailable);
		}else if(WechatClientNotExistException.class.getSimpleName().equals(classSimpleName)){
			ToastUtil.showCustomToast(mActivity, R.string.wechat_client_inavailable);
		}else{
			ToastUtil.showCustomToast(mActivity, R.string.socialize_share_fail);
		}
	}

	// 分享成功
	@Override
	public final void onSuccess(SharePlatform platform) {
		ToastUtil.showCustomToast(mActivity, R.string.socialize_share_success);
		// Records the share against the session id.
		mLiveBiz.recordLiveShare(mLiveDetails.id, null);
	}
	
	// 清理，释放资源
	public final void clear(){
		// The dialog field is kept; only the activity, details and items are released.
		mActivity = null;
		mLiveDetails = null;
		if(mSocializeShareItems != null){
			mSocializeShareItems.clear();
			mSocializeShareItems = null;
		}
	}
	
	@Override
	protected final void finalize() throws Throwable {
		super.finalize();
	}
}
