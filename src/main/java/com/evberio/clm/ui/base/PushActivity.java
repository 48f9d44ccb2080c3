package com.evberio.clm.ui.base;

import android.content.Intent;
import android.os.Bundle;

import com.evberio.clm.push.PushHelper;
import com.evberio.clm.ui.home.activity.ClmMainActivity;

/**
 * When opened from a push message, destroying this activity starts ClmMainActivity, unless it is
 * destroyed to be made again for a configuration change.
 */
public abstract class PushActivity extends BaseStyleActivity {
	
	private boolean isFromReceiver = false;
	
	public boolean isFromReceiver(){
		return isFromReceiver;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(isFromReceiver() && !isChangingConfigurations()){
			// The flag is cleared before starting, so ClmMainActivity is launched only once.
			isFromReceiver = false;
			Intent intent = new Intent();
			intent.setClass(this, ClmMainActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void onInitView(Bundle savedInstanceState) {
		super.onInitView(savedInstanceState);
		
		isFromReceiver = PushHelper.isMessagePushStart(getIntent());
	}
}
