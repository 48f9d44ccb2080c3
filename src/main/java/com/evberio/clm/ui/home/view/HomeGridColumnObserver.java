package com.evberio.clm.ui.home.view;

import android.database.DataSetObserver;

/**
 * Redraws the home grid from its data source whenever the source reports a change.
 */
class HomeGridColumnObserver extends DataSetObserver {

	private final HomeGridColumnLayout mLayout;

	HomeGridColumnObserver(HomeGridColumnLayout layout) {
		this.mLayout = layout;
	}

	@Override
	public void onChanged() {
		refresh();
	}

	@Override
	public void onInvalidated() {
		refresh();
	}

	private void refresh() {
		if (mLayout.mDataSource != null) {
			mLayout.setHomeGridItems(mLayout.mDataSource.getData());
		}
	}
}
