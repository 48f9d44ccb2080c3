/*
 * Keeps the child views of one normal row, found once when the holder is made, so MyAdapter can
 * set icon, text and divider on each bind without searching the row again.
 */
package com.evberio.clm.ui.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.junlebao.clm.R;
import com.evberio.clm.ui.base.ViewHolder;

class MyHolder extends ViewHolder
{
    final MyAdapter adapter;

    public ImageView iconImageView;

    public TextView contentTextView;

    public TextView rightTextView;

    public View bottomDivider;

    public MyHolder(MyAdapter adapter, View convertView)
    {
        super(convertView);
        this.adapter = adapter;
        initView(convertView);
    }

    /**
     * The row's layout must contain all four ids; any that are missing leave that field null.
     */
    private void initView(View convertView)
    {
        iconImageView = (ImageView) convertView.findViewById(R.id.item_my_icon);
        contentTextView = (TextView) convertView.findViewById(R.id.item_my_content);
        rightTextView = (TextView) convertView.findViewById(R.id.item_my_right);
        bottomDivider = convertView.findViewById(R.id.bottom_divider);
    }

}
