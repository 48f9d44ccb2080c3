/*
 * A list row for a course, showing an image, title, star rating and update time. Its child views
 * are looked up once inflation finishes.
 */
package com.evberio.clm.ui.course.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.junlebao.clm.R;
import com.evberio.imageloader.AsyncLoaderImageView;

/**
 * 课程列表item布局
 */
public class CourseItemLayout extends RelativeLayout{
	private AsyncLoaderImageView imgView;
	private TextView nameView;
	private RatingView ratingView;
	private TextView timeView;
	private View bottomLinView;
	public CourseItemLayout(Context context) {
		super(context);
		
	}

	public CourseItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	public CourseItemLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Works only after onFinishInflate has bound bottomLinView. One use is hiding the divider
	 * under the last row.
	 */
	public void hideBottomLineView(){
		bottomLinView.setVisibility(View.GONE);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		imgView = (AsyncLoaderImageView)findViewById(R.id.item_course_image);
		nameView = (TextView)findViewById(R.id.item_course_name);
		ratingView = (RatingView)findViewById(R.id.item_course_rating);
		timeView = (TextView)findViewById(R.id.item_course_time);
		bottomLinView = findViewById(R.id.bottom_lin_view);
	}
	
	public void setCourseImageUrl(String imgUrl){
		imgView.setImageUrl(imgUrl);
	}
	
	/**
	 * Whole-number ratings only. RatingView fills that many stars and never draws a half star for
	 * these values.
	 */
	public void setCourseRating(int rating){
		ratingView.setRating(rating);
	}
	
	public void setCourseTitle(String title){
		nameView.setText(title);
	}
	
	public void setUpdateDate(String time){
		timeView.setText(time);
	}
}
