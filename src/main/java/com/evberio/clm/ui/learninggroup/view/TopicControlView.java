/*
 * A compound view made of a left icon and a text label, laid out horizontally from
 * icon_text_layout. Its three constructors all lead to the last one, so the inflation and the
 * reading of styled attributes happen however it is created. The text, text color and icon come
 * from the TopicControlView styleable, and the setters can change icon, title and color at run
 * time.
 */
package com.evberio.clm.ui.learninggroup.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.junlebao.clm.R;

/**
 * 某个话题操作界面
 */
public class TopicControlView extends LinearLayout {


    private ImageView mLeftIconView;
    private Drawable mLeftIcon;

    private TextView mTitleView;

    public TopicControlView(Context context) {
        // Chained so that code-created instances inflate their children the same way as
        // XML-created ones.
        this(context, null);
    }

    public TopicControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopicControlView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.icon_text_layout, this);
        mTitleView = (TextView) findViewById(R.id.title);
        mLeftIconView = (ImageView) findViewById(R.id.left_icon);

        // attribute indices: 0 left icon, 1 text, 2 text color
        TypedArray ta = context.obtainStyledAttributes(attrs, com.evberio.clm.R.styleable.TopicControlView);

        // getText returns null when the attribute is missing, which leaves the label empty.
        mTitleView.setText(ta.getText(1));

        // Default -1 marks the color as missing; only values of 0 or more pass the check below.
        int textColor = ta.getColor(2, -1);
        if (textColor >= 0)
            mTitleView.setTextColor(textColor);

        // Reads the same attribute again as a state list; when present it replaces the color set
        // above, so XML selectors take effect.
        ColorStateList textColorStateList = ta.getColorStateList(2);
        if (textColorStateList != null)
            mTitleView.setTextColor(textColorStateList);


        mLeftIcon = ta.getDrawable(0);
        mLeftIconView.setImageDrawable(mLeftIcon);
        // Recycling returns the TypedArray to the system, so no attribute can be read after this
        // line.
        ta.recycle();

    }

    /**
     * Exposed so that TopicItemControlLayout can animate the icon on its own.
     */
    public ImageView getLeftIconView() {
        return mLeftIconView;
    }

    public void setLeftIcon(int icon) {
        mLeftIconView.setImageResource(icon);
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    public void setTitleColor(int color) {
        mTitleView.setTextColor(color);
    }

}
