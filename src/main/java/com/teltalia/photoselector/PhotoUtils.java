/*
 * Queries MediaStore's external images for JPEG and PNG files larger than MIN_SIZE bytes, newest
 * added first, and turns the rows into lists of PhotoModel or into album summaries. query builds
 * the selection and its arguments, optionally limited to one album name. readPhotos and getAlbums
 * each read the resulting cursor and always close it.
 */
package com.teltalia.photoselector;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore.Images.ImageColumns;
import android.provider.MediaStore.Images.Media;

import com.junlebao.clm.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's photos from MediaStore, newest first. Call it off the main thread.
 */
public class PhotoUtils {

	/** Pictures this small (icons, thumbnails) are left out. */
	private static final int MIN_SIZE = 10 * 1024;

	/**
	 * Column 0 is the file path and column 1 the album name; readPhotos and getAlbums read the
	 * columns by these positions, so the order must stay.
	 */
	private static final String[] PROJECTION = { ImageColumns.DATA, ImageColumns.BUCKET_DISPLAY_NAME };

	private final Context context;
	private final ContentResolver resolver;

	public PhotoUtils(Context context) {
		this.context = context;
		this.resolver = context.getContentResolver();
	}

	private Cursor query(String bucketName) {
		// The placeholders are filled in order from args: two MIME types, the size bound, then the
		// optional album name. The size test is strict, so a file of exactly MIN_SIZE bytes is
		// left out.
		String selection = "(" + ImageColumns.MIME_TYPE + "=? or " + ImageColumns.MIME_TYPE + "=?) and "
				+ ImageColumns.SIZE + ">?";
		List<String> args = new ArrayList<String>();
		args.add("image/jpeg");
		args.add("image/png");
		args.add(String.valueOf(MIN_SIZE));
		if (bucketName != null) {
			selection += " and " + ImageColumns.BUCKET_DISPLAY_NAME + "=?";
			args.add(bucketName);
		}
		return resolver.query(Media.EXTERNAL_CONTENT_URI, PROJECTION, selection,
				args.toArray(new String[args.size()]), ImageColumns.DATE_ADDED + " DESC");
	}

	private List<PhotoModel> readPhotos(Cursor cursor) {
		List<PhotoModel> photos = new ArrayList<PhotoModel>();
		// ContentResolver.query can return null, which gives an empty list here.
		if (cursor == null) {
			return photos;
		}
		try {
			while (cursor.moveToNext()) {
				String path = cursor.getString(0);
				if (path != null) {
					photos.add(new PhotoModel(path));
				}
			}
		} finally {
			cursor.close();
		}
		return photos;
	}

	/** 所有照片, newest first */
	public List<PhotoModel> getCurrent() {
		return readPhotos(query(null));
	}

	/** 某个相册的照片 */
	public List<PhotoModel> getPhotosByAlbum(String name) {
		return readPhotos(query(name));
	}

	/**
	 * The albums. Item 0 stands for all photos and is the one shown at first.
	 */
	public List<AlbumModel> getAlbums() {
		List<AlbumModel> albums = new ArrayList<AlbumModel>();
		AlbumModel all = new AlbumModel(context.getString(R.string.photo_album_all), 0, null, true);
		albums.add(all);
		// LinkedHashMap keeps albums in the order they are first met. Rows come newest first, so
		// albums are ordered by their newest photo, and each album's recent path is that newest
		// photo.
		Map<String, AlbumModel> map = new LinkedHashMap<String, AlbumModel>();
		Cursor cursor = query(null);
		if (cursor == null) {
			// With no cursor, only the all-photos entry is returned, still at its starting values.
			return albums;
		}
		try {
			while (cursor.moveToNext()) {
				String path = cursor.getString(0);
				String name = cursor.getString(1);
				if (path == null || name == null) {
					continue;
				}
				// Rows with a null path or album name were skipped above, so this count can be
				// lower than the size of getCurrent, which keeps rows whose album name is null.
				all.increaseCount();
				if (all.getRecent() == null) {
					all.setRecent(path);
				}
				AlbumModel album = map.get(name);
				if (album == null) {
					album = new AlbumModel(name, 0, path);
					map.put(name, album);
				}
				album.increaseCount();
			}
		} finally {
			cursor.close();
		}
		albums.addAll(map.values());
		return albums;
	}
}
