/*
 * Draws a vertical index strip of the 27 entries in letters, # followed by A to Z, and reports the
 * entry under the finger to a listener while it is pressed or dragged. dispatchTouchEvent maps the
 * touch's y position to an index in choose, isValidChoose filters repeats and out-of-range
 * positions, and onDraw highlights the entry at choose. setSelectedLetter moves the highlight from
 * code without notifying the listener.
 */
package com.evberio.clm.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.evberio.clm.ui.util.DensityUtils;

public class MyLetterListView extends View {
	OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	/**
	 * Index of the highlighted entry; every touch event overwrites it, even when nothing is
	 * reported.
	 */
	private int choose = 0;
	private int oldChoose=0;
	String[] letters = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
			"L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X",
			"Y", "Z" };
	Paint paint = new Paint();

	public MyLetterListView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		int size = DensityUtils.sp2px(context, 12);
		paint.setTextSize(size);
		paint.setAntiAlias(true);
		
	}

	public MyLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MyLetterListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);

	}

	/**
	 * 动作判断以及字母变化时通知外部接口
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		float y = event.getY();
		// Splits the height into equal slots, e.g. height 540 and y 100 give 100 / 540 * 27 = 5,
		// the entry E; positions below the view give 27 or more and fail the range check.
		choose = (int) (y / getHeight() * letters.length);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			oldChoose = -1;
			if (isValidChoose()) {
				onTouchingLetterChangedListener.onTouchingLetterChanged(letters[choose]);
				oldChoose = choose;
				invalidate();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (isValidChoose()) {
				onTouchingLetterChangedListener.onTouchingLetterChanged(letters[choose]);
				oldChoose = choose;
				invalidate();
			}
			break;
		}

		// Returns true for every action, so the view consumes the whole gesture; ACTION_UP is not
		// handled, which leaves the last letter highlighted.
		return true;
	}	
	private boolean isValidChoose() {
		// Fires only on a change from the last reported letter. oldChoose is reset on each
		// ACTION_DOWN, so every new gesture reports its first letter.
		return(oldChoose != choose)
				&&onTouchingLetterChangedListener != null
				&&choose >= 0 && choose < letters.length;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		// Integer slot height; each letter's baseline sits at the bottom of its slot, e.g. 540 /
		// 27 = 20 puts entry i at y = 20 * (i + 1).
		int singleHeight = height / letters.length;
		for (int i = 0; i < letters.length; i++) {
			if(i==choose){
				paint.setColor(Color.parseColor("#00a0e8"));
			}else{
				paint.setColor(Color.BLACK);
			}
			// Centres each letter horizontally by its measured width.
			float xPos = width / 2 - paint.measureText(letters[i]) / 2;
			canvas.drawText(letters[i], xPos, singleHeight * i + singleHeight, paint);

		}

	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	public void setOnTouchingLetterChangedListener(
			OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	/**
	 * Matches by exact string; an unknown letter leaves choose unchanged and triggers no redraw.
	 */
	public void setSelectedLetter(String letter){
		for (int i = 0; i < letters.length; i++) {
			if (letters[i].equals(letter)) {
				
				choose = i;
				
				System.err.println(i+"=====");
				invalidate();

				break;
			}
		}
	}

	public interface OnTouchingLetterChangedListener { 
		public void onTouchingLetterChanged(String s); 
	}
}
