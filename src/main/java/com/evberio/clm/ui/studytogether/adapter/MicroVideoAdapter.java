/*
 * Binds each MicroVideoBean to a list row. The row shows its image, title and description, and an
 * issue number that counts down from the list size. The holder looks up the row's views once in
 * its constructor. onBindView reuses those views and loads the image through the shared
 * ImageLoaderManager.
 */
package com.evberio.clm.ui.studytogether.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.junlebao.clm.R;
import com.evberio.clm.service.resource.entity.MicroVideoBean;
import com.evberio.clm.ui.base.CommonAdapter;
import com.evberio.clm.ui.base.ViewHolder;
import com.evberio.imageloader.ImageLoaderManager;

import java.util.List;

public class MicroVideoAdapter extends CommonAdapter<MicroVideoBean> {
	private ImageLoaderManager mImageLoaderManager;

	@Override
	protected void onBindView(int position, ViewHolder wrapper, MicroVideoBean data) {
		MicroVideoHolder holder = (MicroVideoHolder)wrapper;
		String imgPath = data.getImgPath();
		mImageLoaderManager.displayImage(holder.imgView, imgPath);
		//倒序设置期数 及背景
		String number = String.valueOf(getCount() - position);
		holder.numberView.setText(number);
		holder.titleView.setText(data.getName());
		holder.contentView.setText(data.getDescription());
		// Only the first row gets the bg_yqsk1 background; every other row gets bg_yqsk2.
		if(position == 0){
			holder.numberBgView.setBackgroundResource(R.drawable.bg_yqsk1);
		}else{
			holder.numberBgView.setBackgroundResource(R.drawable.bg_yqsk2);
		}
	}

	@Override
	protected ViewHolder onCreateView(int position, ViewGroup container) {
		return new MicroVideoHolder(inflater(R.layout.item_micro_video, null));
	}

	public MicroVideoAdapter(Context context, List<MicroVideoBean> datas) {
		super(context, datas);
		mImageLoaderManager = ImageLoaderManager.getInstance();
	}

	/**
	 * Caches the row's child views so binding avoids repeated findViewById calls.
	 */
	class MicroVideoHolder extends ViewHolder {
		public MicroVideoHolder(View convertView) {
			super(convertView);
			imgView = (ImageView) convertView.findViewById(R.id.micro_video_img);
			numberBgView = convertView.findViewById(R.id.micro_video_number_ll);
			numberView = (TextView) convertView.findViewById(R.id.micro_video_number);
			titleView = (TextView) convertView.findViewById(R.id.micro_video_title);
			contentView = (TextView) convertView.findViewById(R.id.micro_video_content);
		}
		public ImageView imgView;
		public TextView numberView;
		public View numberBgView;
		public TextView titleView;
		public TextView contentView;
	}

}
