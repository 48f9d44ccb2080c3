/*
 * Applies one of two fixed colour and icon sets to a TitleBarLayout and hides its bottom line.
 */
package com.evberio.clm.ui.base;

import android.content.res.Resources;

import com.junlebao.clm.R;
import com.evberio.clm.ui.view.titlebar.TitleBarLayout;

public class StyleHelper {
	
	public static void applyBlueTitleStyle(BaseActivity activity,TitleBarLayout titleBarLayout){
		
		Resources resource = activity.getResources();
		
		titleBarLayout.setBackIcon(R.drawable.icon_back_white_selector);
		
		titleBarLayout.setRightMenuTextColor(resource.getColorStateList(R.color.common_blue_titlebar_text_selector));
		
		// The blue style passes a colour id to the bar's own setter. The global style below sets
		// it as the view background instead.
		titleBarLayout.setTitleBarColor(R.color.common_blue_title_bar_background);
		
		titleBarLayout.setBackTextColor(resource.getColorStateList(R.color.common_blue_titlebar_text_selector));
		
		titleBarLayout.setTitleColor(resource.getColor(R.color.common_blue_title_bar_text_color_normal));
		
		titleBarLayout.hideBottomLine();
	}

	public static void applyGlobalTitleStyle(BaseActivity activity,TitleBarLayout titleBarLayout){
		
		Resources resource = activity.getResources();
		
		titleBarLayout.setBackIcon(R.drawable.icon_back_selector);
		
		titleBarLayout.setRightMenuTextColor(resource.getColorStateList(R.color.common_title_bar_text_selector));
		
		titleBarLayout.setBackgroundResource(R.color.common_title_bar_background);
		
		titleBarLayout.setBackTextColor(resource.getColorStateList(R.color.common_title_bar_text_selector));
		
		titleBarLayout.setTitleColor(resource.getColor(R.color.common_title_bar_text_color_normal));
		
		titleBarLayout.hideBottomLine();
	}
}
