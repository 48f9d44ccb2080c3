/*
 * Base for the main tab fragments: after the parent creates the view, it hides the title bar's
 * back button and applies the blue title style.
 */
package com.evberio.clm.ui.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evberio.clm.ui.base.BaseActivity;
import com.evberio.clm.ui.base.StyleHelper;
import com.evberio.clm.ui.base.TitleBarFragment;
import com.evberio.clm.ui.view.titlebar.TitleBarLayout;

public abstract class MainFragment extends TitleBarFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		TitleBarLayout titleBarLayout = getTitleBarLayout();
		if (titleBarLayout != null) {
			titleBarLayout.setDisplayBackView(false);
			// The cast requires the host context to be a BaseActivity.
			StyleHelper.applyBlueTitleStyle((BaseActivity) getContext(), titleBarLayout);
		}

		return view;
	}

}
