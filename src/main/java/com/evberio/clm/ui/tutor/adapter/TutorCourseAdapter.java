/*
 * Lists the courses shown on a tutor's detail page. Each row is inflated from tutor_course_item
 * and shows a two-digit, one-based sequence number next to the course title. The base adapter
 * calls onCreateView to build a row and onBindView to fill it.
 */
package com.evberio.clm.ui.tutor.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.junlebao.clm.R;
import com.evberio.clm.service.tutor.entity.TutorBean.TutorCourse;
import com.evberio.clm.ui.base.CommonAdapter;
import com.evberio.clm.ui.base.ViewHolder;

/**
 * 导师详情课程列表Adapter
 *
 */
public class TutorCourseAdapter extends CommonAdapter<TutorCourse> {

	public TutorCourseAdapter(Context context) {
		super(context);
	}

	@Override
	protected void onBindView(int position, ViewHolder holder,
			TutorCourse data) {
		// The cast holds because onCreateView always returns a TutorCourseHolder.
		TutorCourseHolder d = (TutorCourseHolder) holder;
		d.mPosition.setText(makerSequence(position));
		d.mTutorCourseName.setText(data.courseTitle);
	}

	@Override
	protected ViewHolder onCreateView(int position, ViewGroup parent) {
		return new TutorCourseHolder(getContext(),
				R.layout.tutor_course_item);
	}

	/**
	 * Turns the zero-based position into a one-based label with at least two digits: position 0
	 * gives "01", position 8 gives "09", position 9 gives "10", and position 99 gives "100".
	 */
	private String makerSequence(int position) {
		position = position + 1;
		String sequence = position + "";
		// Only one-digit numbers, 1 to 9, get the leading zero. Longer numbers are left as they
		// are.
		if (sequence.length() <= 1) {
			sequence = String.format("0%s", position);
		}
		return sequence;
	}

	/**
	 * Finds the two text views once, when the row is created, so that binding only sets their
	 * text.
	 */
	class TutorCourseHolder extends ViewHolder{

		TextView mPosition,mTutorCourseName;

		public TutorCourseHolder(Context context, int res) {
			super(context, res);
			mPosition = (TextView) findViewById(R.id.item_position);
			mTutorCourseName = (TextView) findViewById(R.id.course_name);
		}
	}
}
