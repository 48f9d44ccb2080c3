/*
 * Builds display text for a live message from its numeric type. Type 20 is a chat line "name :
 * text", with a span on the name and white text from the colon. Type 30 is a like message ending
 * in a star image. Types 10 and 15 are enter and exit strings, type 0 is the raw content, and any
 * other type gives an empty string. One clickable span, one colour span and the star bounds are
 * created once and shared by every message.
 */
package com.evberio.clm.ui.live;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.junlebao.clm.R;
import com.evberio.clm.core.text.VerticalImageSpan;
import com.evberio.clm.service.live.entity.LiveMessage;
import com.evberio.clm.service.live.entity.LiveMessageBody;

public final class LiveMessageHelper {
	private static final String TAG = "LiveMessageHelper";
	private static final String LIKE_IMAGE_FILL_SYMBOL = "#";
	private static android.text.style.ClickableSpan sUserClickableSpan;
	private static ForegroundColorSpan sContentSpan;
	private static Rect sLikeStarRect;
	
	private LiveMessageHelper() { }
	
	public static CharSequence buildLiveMessageText(Context context, LiveMessage message) {
		final int messageType = message.getMessageType();
		final Resources res = context.getResources();
		CharSequence liveMessageText = "";
		LiveMessageBody body = message.getBodyContext();
		
		// Unknown types fall through and return the initial empty text.
		if (messageType == 20) {
			liveMessageText = createGroupChatSpanned(body);
		}else if(messageType == 30){
			liveMessageText = createLikeSpanned(res, body);
		}else if(messageType == 10){
			liveMessageText = res.getString(R.string.live_user_enter_room, body.getUserName());
		}else if(messageType == 15){
			liveMessageText = res.getString(R.string.live_user_exit_room, body.getUserName());
		}else if(messageType == 0){
			liveMessageText = String.valueOf(body.getContext());
		}
		
		return liveMessageText;
	}
	//--------------------------------------------------------------------------------------
	private static Spanned createGroupChatSpanned(LiveMessageBody body) {
		// For name "Amy" and content "hi" this gives "Amy : hi"; the white span runs from index 4,
		// the first colon, to 8, so the colon and text are coloured. A colon inside the name would
		// start the span earlier.
		String temp = String.format("%s : %s", body.getUserName(), body.getContext());
		SpannableString spannableString = new SpannableString(temp);
		setUserNameSpanned(spannableString, body);
		spannableString.setSpan(getContentSpan(),
				temp.indexOf(":"), temp.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannableString;
	}
	// -------------------------------------------------------------------------------------
	private static Spannable createLikeSpanned(Resources res, LiveMessageBody body){
		String template = res.getString(R.string.live_like_message_template, body.getUserName());
		// "#" is appended only as a placeholder character for the star image span to cover.
		SpannableString spannableString = new SpannableString(template + LIKE_IMAGE_FILL_SYMBOL);
		setUserNameSpanned(spannableString, body);
		setLikeStarImageSpan(res, spannableString);
		return spannableString;
	}
	//-------------------------------------------------------------------------------------
	private static ClickableSpan getClickableSpan(){
		if(sUserClickableSpan == null){
			sUserClickableSpan = new ClickableSpan() {
				// The name is marked with a clickable span, but a click does nothing.
				@Override
				public void onClick(View widget) {
				}
			};
		}
		return sUserClickableSpan;
	}
	private static ForegroundColorSpan getContentSpan(){
		if(sContentSpan == null){
			sContentSpan = new ForegroundColorSpan(Color.WHITE);
		}
		return sContentSpan;
	}
	private static void setLikeStarImageSpan(Resources res, SpannableString spannableString){
		// Bounds come from dimension resources on the first call and are reused afterwards.
		if(sLikeStarRect == null){
			sLikeStarRect = new Rect(0, 0, 
					res.getDimensionPixelOffset(R.dimen.live_like_star_width), 
					res.getDimensionPixelOffset(R.dimen.live_like_star_height));
			
		}
		// A new drawable is loaded for each message, and each gets the shared bounds.
		Drawable likeStarDrawable = res.getDrawable(R.drawable.ic_like_tips);
		likeStarDrawable.setBounds(sLikeStarRect);
		// Covers from the first "#" to the end; a "#" earlier in the template or name would widen
		// the image span.
		spannableString.setSpan(new VerticalImageSpan(likeStarDrawable), 
				spannableString.toString().indexOf(LIKE_IMAGE_FILL_SYMBOL), 
				spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	}
	//--------------------------------------------------------------------------------------
	private static void setUserNameSpanned(SpannableString spannableString, LiveMessageBody body){
		// Marks the first occurrence of the name in the text, for example index 0 to 3 for "Amy"
		// in a chat line.
		int userNameStart = spannableString.toString().indexOf(body.getUserName());
		int userNameEnd = userNameStart + body.getUserName().length();
		spannableString.setSpan(getClickableSpan(), userNameStart, userNameEnd,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	}
}
