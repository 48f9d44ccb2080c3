/*
 * Builds a ShareDialog listing the registered shares for the given platform numbers. Picking an
 * item calls that share's share method with the stored ShareParam. The dialog and its items are
 * built only on the first showShareUi call, so setDisplayShares must be called before it.
 */
package com.evberio.clm.ui.share;

import android.app.Activity;

import com.evberio.clm.ui.share.view.ShareDialog;
import com.evberio.clm.ui.share.view.ShareDialog.OnShareItemClickListener;
import com.evberio.clm.ui.share.view.ShareDialog.ShareItem;

public class ShareUiHelper {

	private Activity mContext;

	private int[] mDisplayShares;

	private ShareDialog mShareDialog;

	ShareParam mShareParam;
	private ShareManager mShareManager;

	/**
	 * mShareParam is read when an item is clicked, so the latest value passed to setShareParam is
	 * the one shared.
	 */
	private OnShareItemClickListener onShareItemClickListener = new OnShareItemClickListener() {

		@Override
		public void onShareItemClick(ShareItem shareItem) {
			if (shareItem != null) {
				shareItem.share.share(mShareParam);
			}
		}
	};

	public ShareUiHelper(Activity context) {
		mContext = context;
		mShareManager = ShareManager.getInstance();
	}

	/**
	 * Each share receives this activity so it can launch its own screens when picked.
	 */
	private void addShareItem() {
		if (mDisplayShares != null && mDisplayShares.length > 0) {
			AbsShare absShare;
			for (int displayShare : mDisplayShares) {
				absShare = (AbsShare) mShareManager.getShare(displayShare);
				absShare.setActivity(mContext);
				mShareDialog.addShareItem(ShareItem.build(absShare));
			}
		}
	}

	public void setDisplayShares(int[] displayShares) {
		mDisplayShares = displayShares;
	}

	public void setShareParam(ShareParam shareParam) {
		mShareParam = shareParam;
	}

	public void showShareUi() {
		if (mShareDialog == null) {
			mShareDialog = new ShareDialog(mContext);
			addShareItem();
			mShareDialog.setOnShareItemClickListener(onShareItemClickListener);
		}
		mShareDialog.show();
	}

}
