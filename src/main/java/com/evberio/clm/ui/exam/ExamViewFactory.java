/*
 * Builds a question view from a one-letter type key. It looks up the key in a static map of view
 * classes and calls that class's public single-Context constructor through reflection. Any failure
 * is logged and yields null: a null or unknown key (the map lookup returns null), a missing
 * constructor, or an exception inside the constructor.
 */
package com.evberio.clm.ui.exam;

import android.content.Context;
import android.util.Log;

import com.evberio.clm.ui.exam.view.ExamView;
import com.evberio.clm.ui.exam.view.FillingExamView;
import com.evberio.clm.ui.exam.view.JudgeExamView;
import com.evberio.clm.ui.exam.view.MultiselectExamView;
import com.evberio.clm.ui.exam.view.ShortAnswerExamView;
import com.evberio.clm.ui.exam.view.SingleSelectExamView;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public final class ExamViewFactory {
	/**
	 * getConstructor finds only public constructors, so every mapped class needs a public
	 * constructor taking just a Context.
	 */
	private static final Class<?>[] PARAMETER = new Class<?>[] { Context.class };
	private static final Map<String, Class> MAP_EXAMVIEW = new HashMap<String, Class>();
	static {
		MAP_EXAMVIEW.put("S", SingleSelectExamView.class);// 单选题
		MAP_EXAMVIEW.put("F", JudgeExamView.class);// 判断题
		MAP_EXAMVIEW.put("M", MultiselectExamView.class);// 多选题
		MAP_EXAMVIEW.put("A", ShortAnswerExamView.class);// 问答题
		MAP_EXAMVIEW.put("G", FillingExamView.class);// 填空题
	}

	public static <T extends ExamView> T createExamView(String key, Context context) {
		ExamView examView = null;
		try {
			Constructor<?> constructor = MAP_EXAMVIEW.get(key).getConstructor(PARAMETER);
			examView = (ExamView) constructor.newInstance(context);
		} catch (Exception e) {
			Log.e("ExamViewFactory", "[getExamView]:" + e.getMessage());
		}
		// The cast is unchecked, so the caller's target type must match the class mapped to the
		// key.
		return (T) examView;
	}
}
