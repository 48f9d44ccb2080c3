/*
 * List header with a back button, a top image scaled to screen width, and a topic description that
 * can collapse. Every constructor inflates the layout and calls stretch. stretch installs a
 * pre-draw check that truncates long text to three lines and shows the toggle. It also sizes the
 * top image from the yqsk bitmap's aspect ratio. onClick finishes the hosting activity or flips
 * the text between collapsed and expanded.
 */
package com.evberio.clm.ui.studytogether.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.junlebao.clm.R;

public class MicroVideoHead extends LinearLayout implements View.OnClickListener {

	TextView tv_stretch;
	TextView tv_desc_topic;

	/**
	 * Makes the line-count check run only on the first pre-draw pass; later passes do nothing.
	 */
	boolean isFirst = true;
	private ImageView iv_top;
	private ImageView iv_back;
	/**
	 * False means collapsed to three lines; flipped on every toggle tap.
	 */
	private boolean hasOpen;
	private Context context;

	public MicroVideoHead(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public MicroVideoHead(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public MicroVideoHead(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();

	}

	private void init() {
		View view = View.inflate(context, R.layout.head_micro_video, this);

		tv_stretch = (TextView) view.findViewById(R.id.tv_stretch);

		tv_desc_topic = (TextView) view.findViewById(R.id.tv_desc_topic);
		iv_top = (ImageView) view.findViewById(R.id.iv_top);
		iv_back = (ImageView) view.findViewById(R.id.iv_back);

		tv_stretch.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		// Called only after all view lookups, since it uses tv_desc_topic, tv_stretch and iv_top.
		stretch(context);
	}

	private void stretch(Context context) {
		tv_desc_topic.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

			@Override
			public boolean onPreDraw() {

				// Line count is only valid after layout, hence the pre-draw hook; 4 or more lines
				// collapse to 3 and show the toggle. Returning true lets drawing proceed.
				if (isFirst) {
					isFirst = false;

					int lineCount = tv_desc_topic.getLineCount();

					if (lineCount >= 4) {
						tv_stretch.setVisibility(VISIBLE);
						tv_desc_topic.setMaxLines(3);
					} else {
						tv_stretch.setVisibility(GONE);
					}

				}

				return true;
			}
		});

		// 设置图片大小
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.yqsk);

		float bitmap_width = bitmap.getWidth();
		float bitmap_height = bitmap.getHeight();
		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
		// Scales height to screen width: a 720x300 bitmap on a 1080-pixel-wide screen gives rate
		// 0.667 and height 450.
		float screenRate = bitmap_width / dm.widthPixels;

		int layout_height = (int) (bitmap_height / screenRate);

		ViewGroup.LayoutParams layoutParams = iv_top.getLayoutParams();
		// The int cast truncates the scaled height, and one pixel is added on top of the result.
		layoutParams.height = layout_height + 1;
		iv_top.setLayoutParams(layoutParams);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			// Finishes only when the context is an Activity; otherwise the back tap does nothing.
			if (context instanceof Activity) {
				((Activity) context).finish();
			}
			break;

		case R.id.tv_stretch:

			// Collapsed shows 3 lines with the label "展开"; expanded allows up to 100 lines with
			// the label "收起".
			if (hasOpen) {
				tv_desc_topic.setMaxLines(3);
				tv_stretch.setText("展开");
			} else {
				tv_desc_topic.setMaxLines(100);
				tv_stretch.setText("收起");
			}

			hasOpen = !hasOpen;

			break;

		default:
			break;
		}
	}

}
