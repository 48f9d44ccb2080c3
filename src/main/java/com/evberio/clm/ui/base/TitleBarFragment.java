/*
 * Builds each fragment's view as the shared title-bar layout with the global style. The subclass's
 * onLoadView content is placed into the layout's stub, and the fragment handles back clicks by
 * forwarding them to its activity.
 */
package com.evberio.clm.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.junlebao.clm.R;
import com.evberio.clm.ui.view.CustomViewStub;
import com.evberio.clm.ui.view.titlebar.TitleBarLayout;
import com.evberio.clm.ui.view.titlebar.TitleBarLayout.TitleBarListener;

public abstract class TitleBarFragment extends BaseFragment implements TitleBarListener {

	private TitleBarLayout mTitleBarLayout;

	private CustomViewStub mContentStubLayout;

	public TitleBarLayout getTitleBarLayout() {
		return mTitleBarLayout;
	}

	@Override
	public void onBackClick(View backView) {
		getActivity().onBackPressed();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.title_content_layout, container, false);

		mContentStubLayout = (CustomViewStub) rootView.findViewById(R.id.qida_content_layout);
		mTitleBarLayout = (TitleBarLayout) rootView.findViewById(R.id.common_titlebar_view);
		mTitleBarLayout.setTitleBarListener(this);

		// The host activity must be a BaseActivity, or this cast throws.
		StyleHelper.applyGlobalTitleStyle((BaseActivity)getActivity(),mTitleBarLayout);
		
		// The stub's parent is passed as the container for the content's layout params. A null
		// result leaves the stub empty.
		View contentView = onLoadView(inflater, (ViewGroup) mContentStubLayout.getParent(), savedInstanceState);

		if (null != contentView) {
			mContentStubLayout.inflateForView(contentView);
		}

		return rootView;
	}

	@Override
	protected void onFragmentHide() {

	}

	@Override
	public void onRightMenuClick(View rightMenuView) {

	}
}
