/*
 * Shows a plain full-screen tab page: when the fragment is created with arguments, their "title"
 * string replaces the default, and it is shown centred in a white TextView that is built in code
 * rather than inflated.
 */
package com.evberio.clm.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class TabFragment extends Fragment
{

	private String mTitle = "Default";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		if (getArguments() != null)
		{
			// A bundle with no "title" entry makes getString return null, so the default text is
			// replaced by null rather than kept.
			mTitle = getArguments().getString("title");
		}

		TextView tv = new TextView(getActivity());
		tv.setTextSize(20);
		tv.setBackgroundColor(Color.parseColor("#ffffffff"));
		tv.setGravity(Gravity.CENTER);
		tv.setText(mTitle);

		return tv;
	}

}
