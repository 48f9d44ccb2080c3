/*
 * Caches a question row's title, group header and option container, so getView looks them up only
 * once per inflated row.
 */
package com.evberio.clm.ui.course.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 试题 Item Holder
 * 
 */
class QuestionViewHolder {

	final QuestionAdapter adapter;

	TextView titleView;
	LinearLayout categoryView;//类型ll
	LinearLayout questionArea;//问题

	QuestionViewHolder(QuestionAdapter adapter) {
		this.adapter = adapter;
	}

}
