/*
 * Lists exam headings, with each row showing a heading's name above a grid of that heading's
 * questions. Each row holder creates its own QuestionsAdapter for the grid once, passing in this
 * adapter's status. It also routes grid taps to the tag click listener. Binding only refills that
 * inner adapter with the heading's questions. The status and listener are read when holders are
 * built, so they must come in through the constructor before any row is created.
 */
package com.evberio.clm.ui.exam.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.junlebao.clm.R;
import com.evberio.clm.service.paper.entity.Heading;
import com.evberio.clm.ui.base.CommonAdapter;
import com.evberio.clm.ui.base.ViewHolder;
import com.evberio.clm.ui.exam.view.ExamOutlineView;
import com.evberio.clm.ui.view.FullGridView;

import java.util.List;

public class ExamOutlineAdapter extends CommonAdapter<Heading> {

	ExamOutlineView.OnTagClickListener mOnTagClickListener;
	int mStatus;

	public ExamOutlineAdapter(Context context, List<Heading> list, int status, ExamOutlineView.OnTagClickListener onTagClickListener) {
		super(context, list);
		mOnTagClickListener = onTagClickListener;
		mStatus = status;
	}

	@Override
	protected void onBindView(int position, ViewHolder viewHolder, Heading heading) {
		ExamOutlineHolder holder = (ExamOutlineHolder) viewHolder;
		holder.mTVTitle.setText(heading.getHeadingName());
		// The cast relies on the holder constructor having installed a QuestionsAdapter. Clearing
		// before adding stops a recycled row from still showing the questions of the heading it
		// held before.
		QuestionsAdapter adapter = (QuestionsAdapter) holder.mFLQuestions.getAdapter();
		adapter.clear();
		adapter.addAll(heading.getQuestions());
		adapter.notifyDataSetChanged();
	}

	@Override
	protected ViewHolder onCreateView(int viewType, ViewGroup parent) {
		View view = inflater(R.layout.item_exam_outline, parent);
		return new ExamOutlineHolder(view);
	}

	class ExamOutlineHolder extends ViewHolder {

		public ExamOutlineHolder(View view) {
			super(view);
			mTVTitle = (TextView) view.findViewById(R.id.item_exam_outline_title);
			mFLQuestions = (FullGridView) view.findViewById(R.id.item_exam_outline_questions);

			QuestionsAdapter adapter = new QuestionsAdapter(getContext(), mStatus);
			mFLQuestions.setAdapter(adapter);

			mFLQuestions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// With no listener, taps do nothing. The item is read from the grid's current
					// adapter, so after a rebind it belongs to the heading now shown.
					if (mOnTagClickListener != null) {
						QuestionsAdapter adapter = (QuestionsAdapter) mFLQuestions.getAdapter();
						mOnTagClickListener.onClickTag(view, adapter.getItem(position));
					}
				}
			});

		}

		public TextView mTVTitle;
		public FullGridView mFLQuestions;
	}

}
