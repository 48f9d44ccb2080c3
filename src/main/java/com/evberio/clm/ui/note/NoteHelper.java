/*
 * Writes the note count into a TextView by formatting the note_count string resource with the
 * number and rendering the result as HTML; a null view is ignored.
 */
package com.evberio.clm.ui.note;

import android.text.Html;
import android.widget.TextView;

import com.junlebao.clm.R;

/**
 * 笔记页面帮助类
 */
public class NoteHelper {
	public static void displayNoteCount(TextView textView, int noteCount) {
		if (textView != null) {
			String format = textView.getResources().getString(R.string.note_count,
					noteCount);
			textView.setText(Html.fromHtml(format));
		}
	}
}
