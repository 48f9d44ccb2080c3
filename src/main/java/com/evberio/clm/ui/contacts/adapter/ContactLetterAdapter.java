/*
 * Adapts a list of contacts to list rows showing an optional letter header, the contact's photo,
 * name, department and a selection icon. For each row, getView takes the contact's section (its
 * upper-cased first letter as an int) and asks getPositionForSection for the index of the first
 * contact in that section. The header shows only when the two indices match, so each letter heads
 * just its first contact. Rows are recycled through a Holder kept in the view's tag. The list
 * passed to the constructor is kept by reference.
 */
package com.evberio.clm.ui.contacts.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.junlebao.clm.R;
import com.evberio.clm.service.user.entity.Contacts;
import com.evberio.clm.ui.contacts.UserHeaderHelper;

import java.util.List;

public class ContactLetterAdapter extends BaseAdapter {
	List<Contacts> list;
	Context context;

	public ContactLetterAdapter(List<Contacts> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Scans from index 0 and returns the first contact whose upper-cased firstLetter starts with
	 * the section char, or -1 if there is none. For example, with letters ["a","A","b"], section
	 * 66 returns 2. firstLetter must be non-null and non-empty, because charAt(0) is read for each
	 * contact up to the match. The scan runs once per getView call.
	 */
	public int getPositionForSection(int section) {

		if (list.size() > 0) {
			for (int i = 0; i < getCount(); i++) {

				String sortStr = list.get(i).firstLetter;
				char firstChar = sortStr.toUpperCase().charAt(0);
				if (firstChar == section) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * Returns the first char of the given contact's letter, upper-cased, as an int; for example
	 * "b" gives 66. It returns -1 only when the adapter list is empty, whatever the contact is.
	 */
	public int getSectionForPosition(Contacts contacts) {
		if (list.size() > 0) {
			return contacts.firstLetter.toUpperCase().charAt(0);
		}
		return -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		Holder holder;
		Contacts contact = list.get(position);
		String firstletter = contact.firstLetter;
		// Inflates and looks up the views only for a new row; a recycled row reads the same Holder
		// back from its tag.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.contact_listview_item, null);
			holder = new Holder(this);
			holder.head = (TextView) convertView.findViewById(R.id.contact_head);
			holder.name = (TextView) convertView.findViewById(R.id.contact_name);
			holder.section = (TextView) convertView.findViewById(R.id.contact_section);
			holder.choiceState = (ImageView) convertView.findViewById(R.id.contact_choicestate);
			holder.headImageView = (ImageView) convertView.findViewById(R.id.contact_head_iv);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// With letters ["a","A","b"], rows 0 and 1 both have section 65 and
		// getPositionForSection(65) is 0, so only row 0 shows "a" and row 2 shows "b". The header
		// text is firstLetter as stored, not upper-cased.
		int section = getSectionForPosition(contact);
		if (position == getPositionForSection(section)) {
			holder.head.setVisibility(View.VISIBLE);
			holder.head.setText(firstletter);
		} else
			holder.head.setVisibility(View.GONE);
		String fullName = contact.fullName;
		UserHeaderHelper.displayUserHeaderWithUserId(context, holder.headImageView, contact.id, contact.photoPath);
		holder.name.setText(fullName);
		// A null or empty department hides the line so that no stale text stays on a recycled row.
		if (!TextUtils.isEmpty(contact.departmentName)) {
			holder.section.setText(contact.departmentName);
			holder.section.setVisibility(View.VISIBLE);
		} else {
			holder.section.setVisibility(View.GONE);
		}

		// isAdded takes priority over isSelect, so an added contact always shows the disabled
		// icon.
		if (contact.isAdded) {
			holder.choiceState.setImageResource(R.drawable.icon_contacts_disable);
		} else if (contact.isSelect) {
			holder.choiceState.setImageResource(R.drawable.icon_contacts_select);
		} else {
			holder.choiceState.setImageResource(R.drawable.icon_contacts_normal);
		}
		return convertView;
	}

}
