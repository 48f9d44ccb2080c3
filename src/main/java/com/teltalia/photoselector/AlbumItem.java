/*
 * Row view for an album list, built from its own layout and filled by update from an AlbumModel.
 */
package com.teltalia.photoselector;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.junlebao.clm.R;
import com.evberio.imageloader.ImageLoaderManager;

/**
 * 相册列表的一行: cover, name, photo count and a mark on the album being shown.
 */
public class AlbumItem extends LinearLayout {

	private ImageView ivAlbum;
	private ImageView ivIndex;
	private TextView tvName;
	private TextView tvCount;

	public AlbumItem(Context context) {
		this(context, null);
	}

	public AlbumItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attaching to this view makes the layout's views its children, so the lookups below find
		// them.
		LayoutInflater.from(context).inflate(R.layout.photo_album_item, this, true);
		ivAlbum = (ImageView) findViewById(R.id.photo_album_item_iv);
		ivIndex = (ImageView) findViewById(R.id.photo_album_item_index);
		tvName = (TextView) findViewById(R.id.photo_album_item_name);
		tvCount = (TextView) findViewById(R.id.photo_album_item_count);
	}

	public void update(AlbumModel album) {
		if (album.getRecent() != null) {
			ImageLoaderManager.getInstance().displayImage(ivAlbum, album.getRecent());
		} else {
			// Clears the cover so a reused row does not keep another album's picture.
			ivAlbum.setImageDrawable(null);
		}
		tvName.setText(album.getName());
		tvCount.setText(getContext().getString(R.string.photo_album_count, album.getCount()));
		// GONE takes the mark out of the layout entirely on rows that are not the album being
		// shown.
		ivIndex.setVisibility(album.isCheck() ? View.VISIBLE : View.GONE);
	}
}
