/*
 * Loads lecturer portraits through the shared image loader with one static config, which shows the
 * gray default logo as both placeholders and crops each image to a circle.
 */
package com.evberio.clm.ui.tutor;

import android.widget.ImageView;

import com.junlebao.clm.R;
import com.evberio.imageloader.ImageLoaderManager;
import com.evberio.imageloader.TransformationMode;

public final class TutorHelper {

	private static com.evberio.imageloader.ImageLoaderManager.ImageConfig sHeaderConfig = new ImageLoaderManager.ImageConfig(R.drawable.ic_default_logo_gray, R.drawable.ic_default_logo_gray);
	
	static {
		sHeaderConfig.transformationMode = TransformationMode.CROP_CIRCLE;
	}
	
	private TutorHelper(){
	}
	
	public static void displayLecturerHeader(ImageView imageView, String url){
		ImageLoaderManager.getInstance().displayImage(imageView, url, sHeaderConfig);
	}
}
