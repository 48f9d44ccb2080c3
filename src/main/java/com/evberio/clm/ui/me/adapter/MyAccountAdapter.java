/*
 * Adapts a list of CommonItem into account-screen rows inflated from one layout. getView reuses
 * recycled rows through a holder kept in the view's tag. It switches each row between a spacer
 * form and a content form that shows a name, a value or a header image, an optional arrow and an
 * optional bottom divider. Every content row shares one click listener and carries its position as
 * its tag.
 */
package com.evberio.clm.ui.me.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.junlebao.clm.R;
import com.evberio.clm.core.utils.ViewUtils;
import com.evberio.clm.service.bean.CommonItem;
import com.evberio.clm.ui.contacts.UserHeaderHelper;

import java.util.List;

/**
 * Title:MyAccountAdapter<br>
 * Description:我的帐号所有信息的适配器<br>
 */
public class MyAccountAdapter extends BaseAdapter {

	Activity activity;

	List<CommonItem> items;

	public MyAccountAdapter(Activity activity, List<CommonItem> items) {
		this.items = items;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, but getView still needs a non-null list whenever rows are
		// requested.
		return items == null ? 0 : items.size();
	}

	/**
	 * Returns the position itself rather than the CommonItem; getItems gives access to the items.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public List<CommonItem> getItems() {
		return items;
	}

	@Override
	public View getView(int postion, View convertView, ViewGroup root) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.my_account_item, null);
			holder = new ViewHolder(this);
            holder.spaceView = (TextView) convertView.findViewById(R.id.space_view);
            holder.nonSpaceView = convertView.findViewById(R.id.non_space_view);
			holder.nameTxt = (TextView) convertView.findViewById(R.id.name_txt);
			holder.valueText = (TextView) convertView.findViewById(R.id.value_txt);
            holder.headerView = (ImageView) convertView.findViewById(R.id.img_header);
            holder.bottomDivider = convertView.findViewById(R.id.bottom_divider);
			holder.arrowView = (ImageView) convertView.findViewById(R.id.arrow);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Recycled rows keep their last state, so every branch below sets both the shown and the
		// hidden case for the divider, arrow, spacer and content views.
		CommonItem item = items.get(postion);
		if (item.isShowDivider()) {
			ViewUtils.showView(holder.bottomDivider);
		} else {
            ViewUtils.hideView(holder.bottomDivider);
        }
		if (item.isNeedArrow()) {
			ViewUtils.showView(holder.arrowView);
		} else {
            ViewUtils.hideView(holder.arrowView);
        }
        if (item.isSpace()) {
            holder.spaceView.setVisibility(View.VISIBLE);
            holder.nonSpaceView.setVisibility(View.GONE);
        } else {
            holder.nonSpaceView.setVisibility(View.VISIBLE);
            holder.spaceView.setVisibility(View.GONE);
            // The row index is stored on the view handed to the shared listener, and it is the
            // only per-row data that listener receives.
            holder.nonSpaceView.setTag(postion);
            holder.nonSpaceView.setOnClickListener(onClickListener);
            String rightImgUrl = item.getRightImgUrl();
            // Header visibility follows isImage, while a non-null right image URL decides that the
            // header is loaded with the item's value and the value text is hidden. An item with a
            // URL but isImage false therefore loads into a hidden header.
            holder.headerView.setVisibility(item.isImage() ? View.VISIBLE : View.GONE);
            if (rightImgUrl != null) {
                UserHeaderHelper.displayUserHeadWithSex(activity, holder.headerView, rightImgUrl, item.getValue());
                holder.valueText.setVisibility(View.GONE);
            } else {
                holder.valueText.setVisibility(View.VISIBLE);
            }
            holder.nameTxt.setText(item.getName());
            // A null value is shown as an empty string so a recycled row does not keep the old
            // text.
            holder.valueText.setText(item.getValue() == null ? "" : item.getValue());
        }
		return convertView;
	}

    /**
     * One listener instance, built with this adapter, serves every content row.
     */
    private View.OnClickListener onClickListener = new ItemClickListener(this);
}
