/*
 * Adapter for the rank list: it creates a RankHolder for each row from item_rank and hands each
 * RankBean to that holder for binding.
 */
package com.evberio.clm.ui.rank.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import com.junlebao.clm.R;
import com.evberio.clm.service.user.entity.RankBean;
import com.evberio.clm.ui.base.CommonAdapter;
import com.evberio.clm.ui.base.ViewHolder;

public class RankListAdapter extends CommonAdapter<RankBean>
{
	/**
	 * Package-private so that RankHolder can read it when it colors the current user's row.
	 */
	final int mSelfColor = Color.parseColor("#EDEDED");
	public RankListAdapter(Context context)
	{
		super(context);
	}

	@Override
	protected void onBindView(int position, ViewHolder viewHolder, RankBean data)
	{
		// The cast holds because onCreateView only ever creates RankHolder instances.
		RankHolder rankHolder = (RankHolder) viewHolder;
		
		rankHolder.setRankInfo(data);
		
	}

	@Override
	protected ViewHolder onCreateView(int position, ViewGroup parent)
	{
		return new RankHolder(RankListAdapter.this, inflater(R.layout.item_rank, null));
	}
	
	
}
