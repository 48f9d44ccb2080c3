/*
 * Shared helpers that turn task and exam data into display values and apply them to views. Every
 * date string is parsed with one static year-month-day hour:minute pattern into millisecond times.
 * The comparisons and durations return a fallback of 0 or false when parsing fails, instead of
 * throwing. Integer phase status codes map to button labels, enabled state and a result badge;
 * unlisted codes yield 0 or a hidden badge. Study task icons are picked from a fixed set by
 * hashing the paper name, so the same name always gets the same icon.
 */
package com.evberio.clm.ui.task;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.junlebao.clm.R;
import com.evberio.clm.core.utils.LogUtil;
import com.evberio.clm.core.utils.SpannedUtils;
import com.evberio.clm.core.utils.ViewUtils;
import com.evberio.imageloader.ImageLoaderManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class TaskUiHelp {
	private static final String TAG = "TaskUiHelp";
	/**
	 * Shared by every parse here, so all date strings must match this minute-precision pattern in
	 * the device's default locale.
	 */
	private static SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
	/**
	 * Seventeen icons, indexed through getDrawableIdForHash.
	 */
	private static final int[] STUDY_TASK_ICON_ARRAY = new int[] { R.drawable.icon_task_1, R.drawable.icon_task_2,
			R.drawable.icon_task_3, R.drawable.icon_task_4, R.drawable.icon_task_5, R.drawable.icon_task_6,
			R.drawable.icon_task_7, R.drawable.icon_task_8, R.drawable.icon_task_9, R.drawable.icon_task_10,
			R.drawable.icon_task_11, R.drawable.icon_task_12, R.drawable.icon_task_13, R.drawable.icon_task_14,
			R.drawable.icon_task_15, R.drawable.icon_task_16, R.drawable.icon_task_17 };

	/**
	 * One hour in milliseconds, the upper bound checked by isStartOneHours.
	 */
	private static final int ONE_HOURS = 60 * 60 * 1000;

	/**
	 * Maps a string to an array index through its hash remainder. Java's % keeps the sign of the
	 * hash, so a negative hash gives a negative remainder and falls back to index 0; a null or
	 * empty string also gives 0. For example, with 17 entries a hash of 40 gives 40 % 17 = 6,
	 * while a hash of -5 gives -5 and so index 0.
	 */
	private static int getDrawableIdForHash(int[] drawableIds, String value) {
		int drawableId = 0;
		int length = drawableIds.length;
		int hashCode = 0;

		if (!TextUtils.isEmpty(value)) {
			hashCode = value.hashCode() % length;
		}
		if (hashCode >= 0) {
			if (hashCode >= length) {
				drawableId = length - 1;
			} else {
				drawableId = hashCode;
			}
		}
		return drawableId;
	}

	/**
	 * Returns end minus start in milliseconds; a 90-minute window gives 5,400,000. Returns 0 when
	 * either string fails to parse, which callers cannot tell apart from equal times.
	 */
	public static long getExamTime(String starExamDate, String endExamDate) {
		long difTime = 0;

		try {
			Date starDate = mDateFormat.parse(starExamDate);
			Date endDate = mDateFormat.parse(endExamDate);

			difTime = endDate.getTime() - starDate.getTime();
		} catch (ParseException e) {
			LogUtil.e(TAG, "getExamTime:" + e.getMessage());
		}
		return difTime;
	}

	/**
	 * Milliseconds from localTime until the parsed serverTime, negative once that time has passed.
	 * A parse failure is swallowed without logging and gives 0.
	 */
	public static long getIntervalTime(long localTime, String serverTime) {
		long difTime = 0;
		try {
			Date endDate = mDateFormat.parse(serverTime);
			difTime = endDate.getTime() - localTime;
		} catch (ParseException e) {
		}
		return difTime;
	}

	/**
	 * Maps a phase code to a button label resource. Codes not listed return 0, which
	 * setViewPhaseStatus treats as "leave the current text".
	 */
	public static int getPhaseStatusResId(int phaseStatus) {
		int resId = 0;
		switch (phaseStatus) {
		case 10:
		case 15:
			resId = R.string.task_details_none;
			break;

		case 19:
			resId = R.string.exam_immediately;
			break;

		case 25:
			resId = R.string.task_details_ing;
			break;

		case 35:
			resId = R.string.task_details_ing_marking;
			break;

		case 40:
			resId = R.string.exam_show_marking;
			break;

		case 45:
			resId = R.string.task_details_timing;
			break;

		case 49:
			resId = R.string.task_details_none_answer;
			break;

		case 99:
			resId = R.string.task_details_fail;
			break;
		}
		return resId;
	}

	/**
	 * An unknown or null status falls through to the same text as "N". equals is called on the
	 * literal, so a null status cannot throw.
	 */
	public static String getStatusTextFromExamStatus(Resources res, String examStatus) {
		String statusText = "";
		if ("N".equals(examStatus)) {
			statusText = res.getString(R.string.exam_task_none);
		} else if ("I".equals(examStatus)) {
			statusText = res.getString(R.string.exam_task_not_complete);
		} else if ("C".equals(examStatus)) {
			statusText = res.getString(R.string.exam_task_complete);
		} else if ("F".equals(examStatus)) {
			statusText = res.getString(R.string.exam_task_fail);
		} else {
			statusText = res.getString(R.string.exam_task_none);
		}
		return statusText;
	}

	public static int getStudyTaskIconId(String paperName) {
		int id = STUDY_TASK_ICON_ARRAY[getDrawableIdForHash(STUDY_TASK_ICON_ARRAY, paperName)];
		return id;
	}

	/**
	 * True only when serverTime is strictly later than the parsed start. An unparseable start
	 * gives false, so the exam is not treated as begun.
	 */
	public static boolean isAfterExamTime(long serverTime, String starExamDate) {
		boolean isAfterExamTime = true;
		try {
			Date starDate = mDateFormat.parse(starExamDate);
			isAfterExamTime = serverTime > starDate.getTime() ? true : false;
		} catch (ParseException e) {
			isAfterExamTime = false;
			LogUtil.e(TAG, "isAfterExamTime:" + e.getMessage());
		}
		return isAfterExamTime;
	}

	/**
	 * True only when serverTime is strictly earlier than the parsed end. As in isAfterExamTime, a
	 * parse failure gives false.
	 */
	public static boolean isBeforeExamTime(long serverTime, String endExamDate) {
		boolean isAfterExamTime = true;
		try {
			Date endDate = mDateFormat.parse(endExamDate);
			isAfterExamTime = serverTime < endDate.getTime() ? true : false;
		} catch (ParseException e) {
			isAfterExamTime = false;
			LogUtil.e(TAG, "isBeforeExamTime:" + e.getMessage());
		}
		return isAfterExamTime;
	}

	/**
	 * True when the parsed time lies ahead by more than 0 and at most one hour. For example, 30
	 * minutes ahead gives 1,800,000 and true. A parse failure yields an interval of 0 and so
	 * false.
	 */
	public static boolean isStartOneHours(long localTime, String serverTime) {
		long interval = getIntervalTime(localTime, serverTime);
		return (interval > 0) && (interval <= ONE_HOURS);
	}

	public static void setAssignText(Context context, final TextView textView, String text) {
		CharSequence content = getAssignText(context, text, 0, false);
		textView.setText(content);
	}

	/**
	 * An empty or null name is replaced by a fixed placeholder before formatting. When doFormat is
	 * set, only the text after the first colon gets textColor. If the resource text has no colon,
	 * indexOf returns -1, the span starts at 0 and covers the whole string.
	 */
	public static CharSequence getAssignText(Context context, String assignerName, int textColor, boolean doFormat) {
		String name = TextUtils.isEmpty(assignerName) ? "无" : assignerName;
		String assigneString = context.getResources().getString(R.string.task_assign_text, name);
		CharSequence assignText = assigneString;
		if (doFormat) {
			int index = assigneString.indexOf(":");
			CharSequence assignSpan = SpannedUtils.convertSpanned(assigneString, textColor, index + 1, assigneString
					.length());
			assignText = assignSpan;
		}
		return assignText;
	}

	public static void setAssignTextFormat(Context context, final TextView textView, int textColor, String text) {
		CharSequence content = getAssignText(context, text, textColor, true);
		textView.setText(content);
	}

	/**
	 * The view is made visible first, so a reused view hidden by an earlier call shows again.
	 * Codes 40 and 49 pick the pass or fail badge from passScore, and 45 always shows the pass
	 * badge. Any other unlisted code hides the view with INVISIBLE, which keeps its space in the
	 * layout.
	 */
	public static void setExamTaskStatus(TextView textView, int phaseStatus, boolean passScore) {
		Resources res = textView.getResources();
		textView.setVisibility(View.VISIBLE);
		if (40 == phaseStatus || 49 == phaseStatus) {
			if (passScore) {
				Drawable drawable = res.getDrawable(R.drawable.icon_exam_pass);
				ViewUtils.setBackground(textView, drawable);
				ViewUtils.setText(textView, R.string.exam_qualified);
			} else {
				Drawable drawable = res.getDrawable(R.drawable.icon_exam_fail);
				ViewUtils.setBackground(textView, drawable);
				ViewUtils.setText(textView, R.string.exam_not_qualified);
			}
		} else if (99 == phaseStatus) {
			Drawable drawable = res.getDrawable(R.drawable.icon_exam_fail);
			ViewUtils.setBackground(textView, drawable);
			ViewUtils.setText(textView, R.string.task_details_fail);
		} else if (35 == phaseStatus) {
			Drawable drawable = res.getDrawable(R.drawable.icon_exam_marking);
			ViewUtils.setBackground(textView, drawable);
			ViewUtils.setText(textView, R.string.task_details_ing_marking);
		} else if (45 == phaseStatus) {
			Drawable drawable = res.getDrawable(R.drawable.icon_exam_pass);
			ViewUtils.setBackground(textView, drawable);
			ViewUtils.setText(textView, R.string.exam_qualified);
		} else {
			textView.setVisibility(View.INVISIBLE);
		}
	}

	public static void setPaperName(Context context, final TextView textView, String text) {
		String paperName = TextUtils.isEmpty(text) ? context.getString(R.string.not_paper_name) : text;
		textView.setText(paperName);
	}

	/**
	 * The icon chosen by name hash is passed to the image loader as a resource id.
	 */
	public static void setStudyTaskIcon(ImageView imageView, String paperName) {
		int iconId = getStudyTaskIconId(paperName);
		ImageLoaderManager.getInstance().displayImage(imageView, iconId);
	}

	/**
	 * The date range is formatted first and then wrapped in the duration title. A textColor of 0
	 * means plain text; otherwise the part after the first colon is colored, as in getAssignText.
	 */
	public static void setTaskTime(Context context, TextView textView, String startTime, String endTime, int textColor) {
		Resources resources = context.getResources();
		String text = resources.getString(R.string.task_date, startTime, endTime);
		text = resources.getString(R.string.task_duration_title, text);

		if (textColor != 0) {
			int index = text.indexOf(":");
			CharSequence assignSpan = SpannedUtils.convertSpanned(text, textColor, index + 1, text.length());
			textView.setText(assignSpan);
		} else {
			textView.setText(text);
		}
	}

	/**
	 * Enables the action only for 19, 25 and 40, the codes that
	 * ExamTaskDetailsActivity.executeAction acts on. The label stays unchanged when
	 * getPhaseStatusResId returns 0.
	 */
	public static void setViewPhaseStatus(TextView action, int phaseStatus) {
		boolean isExamStatus = (phaseStatus == 19);
		boolean isMarkingScore = (phaseStatus == 40);
		boolean isEnabled = (isExamStatus || isMarkingScore || phaseStatus == 25);
		action.setEnabled(isEnabled);
		int phaseStatusResId = getPhaseStatusResId(phaseStatus);
		if (phaseStatusResId > 0) {
			action.setText(phaseStatusResId);
		}
	}
}
