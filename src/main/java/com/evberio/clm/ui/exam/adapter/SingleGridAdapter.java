/*
 * Shows paper categories as a grid of text labels and highlights the first label while the first
 * flag is set. Each holder records the label's original background and text colors when a row is
 * inflated. Rows that are not highlighted, including recycled ones, are restored to that look. The
 * index field is only stored and read back through its accessors, and nothing in the adapter uses
 * it for drawing.
 */
package com.evberio.clm.ui.exam.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.junlebao.clm.R;
import com.evberio.clm.service.paper.entity.InsidePaperCategory;

import java.util.List;

public class SingleGridAdapter extends BaseAdapter { 

    private List<InsidePaperCategory> mList;
    private Context context;
    private int index = 0;
	/**
	 * Stays true until a caller passes false to setFirst. While it is true, position 0 is drawn
	 * highlighted whatever the index is.
	 */
	private boolean isFirst = true;
	
    public SingleGridAdapter( List<InsidePaperCategory> mList, Context context)
    {
        this.mList = mList;
        this.context = context;
    }
 
    @Override
	public int getCount() {
        return (mList == null ? 0 : mList.size());
    }

	public int getIndex() {
		return index;
	}

	@Override
	public Object getItem(int position) {
        return (mList == null ? null : mList.get(position));
    }

    @Override
	public long getItemId(int position) {
        return (mList == null ? 0 : position);
    }

    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
  
    	ViewHolder viewHolder;
        if (convertView == null) {
			convertView = View.inflate(context, R.layout.planelist_item_label,
					null);
        	viewHolder=new ViewHolder(convertView);
			convertView.setTag(viewHolder);

        } else {
        	viewHolder=(ViewHolder) convertView.getTag();
        }
        
        InsidePaperCategory insidePaperTask = mList.get(position);

					// Both branches set background and text color because a recycled view may
					// still carry the highlight from position 0.
					if (position == 0&&isFirst) {
						viewHolder.textView.setBackgroundResource(R.drawable.blue_bg_grid);
						viewHolder.textView.setTextColor(context.getResources()
								.getColor(R.color.tab_select_color));
						
					} else {
						viewHolder.textView.setBackgroundDrawable(viewHolder.defaultBackground);
						viewHolder.textView.setTextColor(viewHolder.defaultTextColors);
					}
					viewHolder.textView.setText(insidePaperTask.getName() );
        return convertView;
    }
		  
    class ViewHolder {
        
        public TextView textView;
        public Drawable defaultBackground;
        public ColorStateList defaultTextColors;

        public ViewHolder(View view) {
            textView = (TextView) view.findViewById(R.id.tv_planelist_item_label);
            // This runs right after inflation, before any highlight is applied, so these values
            // are the layout's own defaults.
            defaultBackground = textView.getBackground();
            defaultTextColors = textView.getTextColors();
        }
    }

	public boolean isFirst() {
		return isFirst;
	}

	public void setFirst(boolean isFirst) {
		this.isFirst = isFirst;
	}

	public void setIndex(int index) {
		this.index = index;
	}
    
}
