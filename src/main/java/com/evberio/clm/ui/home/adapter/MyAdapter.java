/*
 * Shows a list of MyItemBean rows in two kinds, chosen by each item's layout id. onCreateView
 * inflates that layout and wraps it in a holder of the matching kind, and onBindView fills only
 * the normal kind with name, right-hand text, optional icon and divider. Tapping a normal row
 * starts the item's target activity with its name as an extra.
 */
package com.evberio.clm.ui.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.junlebao.clm.R;
import com.evberio.clm.service.bean.base.BaseDataSource;
import com.evberio.clm.ui.base.CommonAdapter;
import com.evberio.clm.ui.base.ViewHolder;
import com.evberio.clm.ui.home.data.MyItemBean;

public class MyAdapter extends CommonAdapter<MyItemBean>
{

	/**
	 * View-type codes; getViewTypeCount returns 2 to match these two values.
	 */
	private static final int DEFAULT = 0;
	private static final int SEGMENT = 1;

	public MyAdapter(Context context)
	{
		super(context);
	}

	public MyAdapter(Context context,
			BaseDataSource<MyItemBean> baseDataSource)
	{
		super(context, baseDataSource.getData());
	}

	/**
	 * 启动Activity
	 *
	 * @param clazz
	 * @param extra
	 */
	final void startActivity(Class<?> clazz, String extra)
	{
		if (clazz != null)
		{
			Intent intent = new Intent();
			intent.setClass(getContext(), clazz);
			// The target activity receives the item's name under the "name" key; a null class
			// starts nothing.
			intent.putExtra("name", extra);
			getContext().startActivity(intent);
		}
	}

	@Override
	public int getItemViewType(int position)
	{
		MyItemBean item = getItem(position);

		if (item != null)
		{
			int layoutId = item.getLayoutId();

			if (layoutId == R.layout.item_my_normal)
			{
				return DEFAULT;
			}
			else if (layoutId == R.layout.item_my_segment)
			{
				return SEGMENT;
			}
		}

		// A null item or a layout other than the two known ones gives -1, and onCreateView then
		// creates no holder.
		return -1;
	}

	@Override
	public int getViewTypeCount()
	{
		return 2;
	}

	@Override
	protected void onBindView(int position, ViewHolder viewHolder,
			final MyItemBean bean)
	{
		// Segment rows have no bound data, so only DEFAULT rows are filled.
		switch (getItemViewType(position))
		{

			case DEFAULT :
				MyHolder myHolder = (MyHolder) viewHolder;

				Drawable icon = bean.getIcon();

				ImageView iconImageView = myHolder.iconImageView;

				myHolder.contentTextView.setText(bean.getName());
				myHolder.rightTextView.setText(bean.getRight());

				if (icon != null)
				{
					iconImageView.setVisibility(View.VISIBLE);
					iconImageView.setImageDrawable(icon);
				}
				else
				{
					iconImageView.setVisibility(View.GONE);
				}

				// The listener is set again on every bind so a recycled row opens the activity of
				// the item it now shows.
				myHolder.getConvertView().setOnClickListener(
						new View.OnClickListener()
						{

							@Override
							public void onClick(View v)
							{
								Class<?> targetClass = bean
										.getTargetActivity();

								startActivity(targetClass, bean.getName());
							}
						});

				if (bean.isShowDivider())
				{
					myHolder.bottomDivider.setVisibility(View.VISIBLE);
				}
				else
				{
					myHolder.bottomDivider.setVisibility(View.GONE);
				}

				break;
			case SEGMENT :

				break;

			default :
				break;
		}
	}

	@Override
	protected ViewHolder onCreateView(int position, ViewGroup parent)
	{
		ViewHolder holder = null;
		int type = getItemViewType(position);
		// The item's own layout id is inflated, and the type from the same id picks the holder.
		int layoutId = getItem(position).getLayoutId();

		View convertView = View.inflate(getContext(), layoutId, null);

		switch (type)
		{
			case DEFAULT :
				holder = new MyHolder(this, convertView);
				break;

			case SEGMENT :
				holder = new EmptyHolder(this, convertView);
				break;

			default :
				break;
		}

		return holder;
	}

}
