/*
 * Lays out home items in a list whose rows each hold three item cells side by side. getCount turns
 * the item total into a row count, and getView fills a reused or newly created row with items from
 * position times three onward. Each bound cell carries its item as a tag. When a cell is clicked,
 * onClick reads that tag, marks an unread notice as read, and opens the item's target activity
 * with its title and an origin type.
 */
package com.evberio.clm.ui.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.junlebao.clm.R;
import com.evberio.clm.service.bean.base.BaseDataSource;
import com.evberio.clm.service.home.entity.HomeSubBean;
import com.evberio.clm.ui.base.CommonAdapter;
import com.evberio.clm.ui.base.ViewHolder;
import com.evberio.clm.ui.home.HomeHelper;
import com.evberio.clm.ui.home.data.HomeItemBean;
import com.evberio.clm.ui.home.view.HomeItemLayout;

@Deprecated
public class HomeAdapter extends CommonAdapter<HomeItemBean<HomeSubBean>>
		implements
			View.OnClickListener
{

	/**
	 * Cells per row; it sets both the row layout and how list positions map to item indexes.
	 */
	private static final int ITEM_COUNT = 3;

	public HomeAdapter(Context context,
			BaseDataSource<HomeItemBean<HomeSubBean>> dataSource)
	{
		// Only the data source's current list is handed to the base adapter; the source itself is
		// not kept.
		super(context, dataSource.getData());
	}

	/**
	 * 创建每行容器
	 * 
	 * @param position
	 * @param context
	 * @return 行容器
	 */
	private LinearLayout createItemLayout(int position, Context context)
	{
		LinearLayout linearLayout = new LinearLayout(context);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT);
		linearLayout.setLayoutParams(params);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);

		for (int i = 0; i < ITEM_COUNT; i++)
		{
			// Inflating with the row as parent attaches the new cell at the end, so the last child
			// is the cell just added.
			View.inflate(getContext(), R.layout.item_home, linearLayout);
			HomeItemLayout itemLayout = (HomeItemLayout) linearLayout
					.getChildAt(linearLayout.getChildCount() - 1);
			itemLayout.hideBottomDivider();
			itemLayout.hideTopDivider();
			// The adapter is the one click handler for all cells and tells them apart by their
			// tags.
			itemLayout.setOnClickListener(this);
		}

		return linearLayout;
	}

	/**
	 * 启动Activity
	 * 
	 * @param title
	 * @param type
	 * @param clz
	 */
	private void startActivity(String title, String type, Class<?> clz)
	{
		if (clz != null)
		{
			Intent intent = new Intent();
			intent.putExtra("title", title);

			// A "course" type becomes origin "Q"; every other type, including null, becomes "C".
			intent.putExtra("originType", "course".equals(type) ? "Q" : "C");

			intent.setClass(getContext(), clz);
			getContext().startActivity(intent);
		}
	}

	@Override
	public int getCount()
	{
		int sourceSize = getList().size();
		int size;

		// Rounds up: 7 items give 7 / 3 + 1 = 3 rows, 6 give 2, and 0 gives 0; the case of exactly
		// three gives 1, the same as the general rule.
		if (sourceSize == ITEM_COUNT)
		{
			size = 1;
		}
		else if (sourceSize % ITEM_COUNT != 0)
		{
			size = sourceSize / ITEM_COUNT + 1;
		}
		else
		{
			size = sourceSize / ITEM_COUNT;
		}

		return size;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		LinearLayout linearLayout;

		if (convertView == null)
		{
			linearLayout = createItemLayout(position, getContext());
			convertView = linearLayout;
		}
		else
		{
			linearLayout = (LinearLayout) convertView;
		}

		// Row 2 covers item indexes 6 to 8; a recycled row keeps its three cells, so the child
		// index runs 0 to 2.
		int start = position * ITEM_COUNT;
		int end = start + ITEM_COUNT - 1;

		HomeItemBean<HomeSubBean> itemBean;
		HomeItemLayout itemLayout;

		for (int i = start, index = 0; i <= end; i++, index++)
		{
			itemBean = (HomeItemBean<HomeSubBean>) getItem(i);
			itemLayout = (HomeItemLayout) linearLayout.getChildAt(index);

			// A cell with no item is reset so a recycled row does not keep stale content in its
			// trailing cells.
			if (itemBean != null)
			{
				// The tag is what onClick reads to know which item was tapped.
				itemLayout.setTag(itemBean);
				HomeSubBean bean = itemBean.getBean();

				String type = bean.getType();

				itemLayout.setIcon(itemBean.getIcon());
				itemLayout.setTitle(itemBean.getName());

				// Notice items show no subtitle and show the dot only while they have something
				// new; all other items show their remark and never a dot.
				itemLayout.setSubTitle("notice".equals(type)
						? ""
						: bean.getRemark());

				if ("notice".equals(type))
				{
					if (bean.isHasNew())
					{
						itemLayout.showDot();
					}
					else
					{
						itemLayout.hideDot();
					}
				}
				else
				{
					itemLayout.hideDot();
				}

			}
			else
			{
				itemLayout.reset();
			}
		}

		return convertView;
	}

	/**
	 * Rows are built directly in getView, so these base-adapter hooks do nothing here.
	 */
	@Override
	protected ViewHolder onCreateView(int position, ViewGroup parent)
	{
		return null;
	}

	@Override
	protected void onBindView(int position, ViewHolder holder,
			HomeItemBean<HomeSubBean> item)
	{

	}

	@Override
	public void onClick(View v)
	{
		// Cells that never had an item bound carry no item tag, so tapping them does nothing.
		if (v.getTag() instanceof HomeItemBean<?>)
		{
			@SuppressWarnings("unchecked")
			HomeItemBean<HomeSubBean> itemBean = (HomeItemBean<HomeSubBean>) v
					.getTag();

			HomeSubBean bean = (HomeSubBean) itemBean.getBean();
			String type = bean.getType();

			// Clearing the flag, storing the latest id and refreshing the list hide the dot before
			// the target activity opens.
			if ("notice".equals(type) && bean.isHasNew())
			{
				bean.setHasNew(false);
				HomeHelper.saveMessageLatestId(getContext(),
						bean.getLatestId());
				notifyDataSetChanged();
			}

			startActivity(itemBean.getName(), bean.getType(),
					itemBean.getTargetActivity());

		}
	}

}
