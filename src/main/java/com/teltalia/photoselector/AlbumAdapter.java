/*
 * Shows AlbumModel entries as AlbumItem rows. A recycled row passed in by the list is reused and
 * refreshed with the album at that position.
 */
package com.teltalia.photoselector;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class AlbumAdapter extends MBaseAdapter<AlbumModel> {

	public AlbumAdapter(Context context, ArrayList<AlbumModel> models1) {
		super(context, models1);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		AlbumItem item;

		if (convertView == null) {
			item = new AlbumItem(context);
			convertView = item;
		} else {
			item = (AlbumItem) convertView;
		}

		item.update(models.get(position));

		return convertView;
	}

}
