/*
 * Builds and fires the intents that open tutor screens, using the two extra keys below, which the
 * receiving activities read back.
 */
package com.evberio.clm.ui.tutor;

import android.content.Context;
import android.content.Intent;

import com.evberio.clm.service.tutor.entity.TutorBean;
import com.evberio.clm.ui.tutor.activity.LecturerDetailsActivity;
import com.evberio.clm.ui.tutor.activity.TutorDetailsActivity;

public final class TutorIntentHelper {

	public static final String KEY_TUTOR_DETAIL = "tutorDetail";
	public static final String KEY_TUTOR_ID = "tutorId";
	
	private TutorIntentHelper(){
	}
	
	
	/**
	 * Passing an already loaded bean lets the lecturer screen render at once; if the bean is null,
	 * that screen instead fetches the details by tutorId.
	 */
	public static void startLecturerDetails(Context context, TutorBean tutorBean, long tutorId){
		Intent intent = new Intent(context, LecturerDetailsActivity.class);
		intent.putExtra(KEY_TUTOR_DETAIL, tutorBean);
		intent.putExtra(KEY_TUTOR_ID, tutorId);
		context.startActivity(intent);
	}
	
	public static void startTutorDetail(Context context, long tutorId){
		Intent intent = new Intent(context, TutorDetailsActivity.class);
		intent.putExtra(KEY_TUTOR_ID, tutorId);
		context.startActivity(intent);
	}
}
