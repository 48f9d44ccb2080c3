/*
 * Registry of Share objects keyed by platform number, held in an eagerly created singleton.
 * initShareManager registers the topic group share and the student share. registerShare keeps the
 * first share seen for a platform and ignores later ones with the same number. onActivityResult
 * routes a result to the share whose request code matches. showShare builds a fresh ShareUiHelper
 * for each call.
 */
package com.evberio.clm.ui.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ShareManager {

	private static volatile ShareManager sInstance = new ShareManager();

	private ConcurrentHashMap<Integer, Share> mShareMap = new ConcurrentHashMap<Integer, Share>();

	private ShareManager() {
	}

	public static ShareManager getInstance() {
		return sInstance;
	}

	/**
	 * Linear scan that stops at the first match. Map iteration order is not defined, so if several
	 * shares report the same request code, which one gets the result is not fixed.
	 */
	private Share getShareByRequestCode(int requestCode) {
		Share targetShare = null;
		if (mShareMap != null && !mShareMap.isEmpty()) {
			Share share;
			for (Map.Entry<Integer, Share> entry : mShareMap.entrySet()) {
				share = entry.getValue();
				if (share.getRequestCode() == requestCode) {
					targetShare = share;
					break;
				}
			}
		}
		return targetShare;
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		mShareMap.clear();
	}

	public Share getShare(int platform) {
		return mShareMap.get(platform);
	}

	public void initShareManager(Context context) {
		TopicGroupShare topicGroupShare = new TopicGroupShare(context);
		registerShare(topicGroupShare);
		StudentShare studentShare = new StudentShare(context);
		registerShare(studentShare);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Share share = getShareByRequestCode(requestCode);
		if (share != null) {
			share.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void registerShare(Share share) {
		if (share != null) {
			int platform = share.getSharePlatform();
			// Only the first share registered for a platform is kept; a later share with the same
			// platform leaves the map unchanged.
			if (!mShareMap.containsKey(platform)) {
				mShareMap.put(platform, share);
			}
		}
	}

	public void showShare(Activity context, int[] displayShares, ShareParam param) {
		ShareUiHelper helper = new ShareUiHelper(context);
		helper.setShareParam(param);
		helper.setDisplayShares(displayShares);
		helper.showShareUi();
	}

	public void unregisterShare(Share share) {
		// The share is removed by its platform number, so any share reporting that platform is
		// removed, not only this instance.
		mShareMap.remove(share.getSharePlatform());
	}
}
