/*
 * Feeds a list of papers to an AdapterView, with one row per paper showing its name and exam
 * duration. Rows are inflated once and reused through a holder kept in the view tag. The list is
 * read directly at bind time, so changes to the passed list appear after the next refresh. A null
 * list yields zero rows.
 */
package com.evberio.clm.ui.exam.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.junlebao.clm.R;
import com.evberio.clm.service.paper.entity.InsidePaperItem;

import java.util.List;

public class InsideExamAdapter extends BaseAdapter {

	private Context context;
	private List<InsidePaperItem> mList;

	public InsideExamAdapter(List<InsidePaperItem> mList, Context context) {
		this.mList = mList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return (mList == null ? 0 : mList.size());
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
			convertView = View.inflate(context, R.layout.item_insideexam, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		InsidePaperItem insidePaperItem = mList.get(position);

		viewHolder.nameTextView.setText(insidePaperItem.getPaperName());
		// The duration is converted to a string and formatted into the exam_duration resource, so
		// its units and wording come from that resource.
		viewHolder.timeTextView.setText(context.getString(R.string.exam_duration, String.valueOf(insidePaperItem.getExamDuration())));
		return convertView;
	}

	class ViewHolder {

		public TextView nameTextView;
		public TextView timeTextView;

		public ViewHolder(View view) {
			nameTextView = (TextView) view
					.findViewById(R.id.insideexam_item_name);
			timeTextView = (TextView) view
					.findViewById(R.id.insideexam_item_time);
		}
	}

}
