/*
 * Binds one RankBean to a row, showing "order.name" and the score text, and highlights the current
 * user's row with the adapter's self color.
 */
package com.evberio.clm.ui.rank.adapter;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.junlebao.clm.R;
import com.evberio.clm.core.utils.ViewUtils;
import com.evberio.clm.service.user.entity.RankBean;
import com.evberio.clm.ui.base.ViewHolder;

class RankHolder extends ViewHolder
{
	final RankListAdapter adapter;
	
	TextView rankName;
	
	TextView ranScore;
	
	public RankHolder(RankListAdapter adapter, View conview)
	{
		super(conview);
		this.adapter = adapter;
		
		this.rankName = (TextView) conview.findViewById(R.id.rank_name);
		this.ranScore = (TextView) conview.findViewById(R.id.rank_score);
	}

	public void setRankInfo(RankBean rankBean)
	{
		Drawable background;
		
		// Both branches set a background on every bind, so a row view reused from the current
		// user's row loses the highlight.
		if(rankBean.isSelf())
			background = new ColorDrawable(adapter.mSelfColor);
		else
			background = getDrawable(R.drawable.common_item_background);
		
		ViewUtils.setBackground(getConvertView(), background);
		// For order 3 and name "A" the text reads "3.A".
		rankName.setText(String.format("%s.%s", rankBean.getOrder(), rankBean.getName()));
		ranScore.setText(getResource().getString(R.string.integral_text, rankBean.getScore()));
	}
}
