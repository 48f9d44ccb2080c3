/*
 * Lets the user pick photos, with a cap of six that also counts photos chosen earlier. There are
 * two views: an album list and, once an album is tapped, a photo grid. Albums and photos load on
 * new threads and reach their adapters on the main thread through ThreadUtils. Taps on grid cells
 * come to onPhotoItemclick, which keeps the selected list, the running count and the button labels
 * in step. The preview button opens PreviewActivity with the chosen paths, and the right menu
 * returns the selection.
 */
package com.teltalia.photoselector;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.junlebao.clm.R;
import com.evberio.clm.core.utils.ThreadUtils;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PhotoMainActivity extends BaseStyleActivity implements PhotoItem.PhotoItemClickListener{
	PhotoUtils utils;
	AlbumAdapter albumAdapter;
	PhotoSelectorAdapter photoAdapter;

	
	/**
	 * Written by the loader thread in getAlbum and then read by the main-thread runnable in
	 * updateAlbum.
	 */
	List<AlbumModel> albums;
	/**
	 * Replaced only on the main thread in updatePhoto. onPhotoItemclick indexes it by grid
	 * position, so it has to be the same list the adapter shows.
	 */
	List<PhotoModel> photos;
	/** 已选的 */
	ArrayList<PhotoModel> selected = new ArrayList<PhotoModel>();

	LinearLayout ll_album;
	/** 选中提示 */
	LinearLayout mSelectInfoLayout;
	/** 相册列表 */
	private ListView lv_album;
	/** 预览 */
	private Button priview;
	/** 照片列表 */
	GridView gv;

	/** 已选图片数量 */
	private int selectedCount = 0;
	/**
	 * Shows how many more photos may be added, which is six minus selectedCount.
	 */
	private TextView count;

	/** 判断现在所处位置-0专辑，1图片 */
	int location = 0;

	/** 获取专辑 */
	private void getAlbum() {
		new Thread(new Runnable() {
			public void run() {
				// The album query runs off the main thread. updateAlbum then posts the result to
				// the adapter.
				albums = utils.getAlbums();
				updateAlbum();
			}
		}).start();
	}

	/** 获取全部图片 */
	void getPhoto() {
		new Thread(new Runnable() {
			public void run() {
				// The list is loaded on a worker thread, and photos is reassigned together with
				// the adapter update on the main thread.
				updatePhoto(utils.getCurrent());
			}
		}).start();
	}

	/** 获取其他专辑图片 */
	void getPhoto(final String name) {
		new Thread(new Runnable() {
			public void run() {
				// Album rows other than row 0 load their photos by album name here.
				updatePhoto(utils.getPhotosByAlbum(name));
			}
		}).start();
	}

	/** 初始化数据 */
	private void initData() {
		// initIntent runs first so selectedCount is known before the count text is set at the end
		// of this method.
		initIntent();
		utils = new PhotoUtils(this);
		albumAdapter = new AlbumAdapter(getApplicationContext(),
				new ArrayList<AlbumModel>());
		lv_album.setAdapter(albumAdapter);

		// photos starts as an empty list, so the grid has a list to show before any load finishes.
		photos = new ArrayList<PhotoModel>();
		photoAdapter = new PhotoSelectorAdapter(this, photos,
				CommonUtils.getWidthPixels(this),this);
		gv.setAdapter(photoAdapter);

		// For example, if two photos came in with the intent, the label offers 4 more.
		count.setText("你还可以添加 " + (6 - selectedCount) + " 张图片");
	}

	/** 初始化事件 */
	private void initEvent() {
		lv_album.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				final AlbumModel fod = (AlbumModel) adapterView
						.getItemAtPosition(position);
				// Marks only the tapped album as checked and unchecks all the others.
				for (int i = 0; i < adapterView.getCount(); i++) {
					AlbumModel folder = (AlbumModel) adapterView
							.getItemAtPosition(i);
					if (i == position) {
						folder.setCheck(true);
					} else {
						folder.setCheck(false);
					}
				}
				gv.setVisibility(View.VISIBLE);
				mSelectInfoLayout.setVisibility(View.VISIBLE);
				albumAdapter.notifyDataSetChanged();
				
				setDisplayRightMenu(true);
				getTitleBarLayout().setRightMenuText("确定");

				ll_album.setVisibility(View.GONE);
				// location 1 tells onBackClick that the grid is showing.
				location = 1;
				setTitleBarTitle(fod.getName());
				// Row 0 loads the set returned by getCurrent(); every other row loads by the
				// album's name.
				if (position == 0)
					getPhoto();
				else
					getPhoto(fod.getName());
			}
		});

		this.priview.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Preview opens only when this session has at least one pick. It passes paths, not
				// models, and starts at item 0.
				if (PhotoMainActivity.this.selected.size() > 0) {
					Intent intent = new Intent();
					intent.setClass(PhotoMainActivity.this,
							PreviewActivity.class);
					intent.putExtra("photos",
							(Serializable) photoModeToString());
					intent.putExtra("currentItem", 0);
					PhotoMainActivity.this.startActivity(intent);
				}

			}
		});
	}

	private void initIntent() {
		Intent intent = getIntent();
		// Only the size of the incoming selection is kept, as selectedCount, and selected restarts
		// empty. Earlier picks therefore count against the cap of six, but setPhotoModel marks
		// only photos picked in this session.
		selected = (ArrayList<PhotoModel>) intent
				.getSerializableExtra("selectedPhotos");
		selectedCount = selected.size();
		selected = new ArrayList<PhotoModel>();
	}

	private void initTitle() {
		setDisplayBackImage(true);
		setDisplayRightMenu(false);
		setTitleBarTitle("选择图片");
	}

	/** 初始化view */
	private void initView() {
		initTitle();
		ll_album = (LinearLayout) findViewById(R.id.photo_album);
		lv_album = (ListView) findViewById(R.id.photo_album_lv);
		mSelectInfoLayout = (LinearLayout) findViewById(R.id.select_pic_info);
		gv = (GridView) findViewById(R.id.photo_gv);
		count = (TextView) findViewById(R.id.photo_count);
		priview = (Button) findViewById(R.id.photo_preview);
	}

	/**把PhotoModel转成String*/
	List<String> photoModeToString() {
		List<String> photoStrList = new ArrayList<String>();
		for (PhotoModel m : selected) {
			photoStrList.add(m.getOriginalPath());
		}
		return photoStrList;
	}

	/** 把已选图片model 放到选择图片model集合中 */
	void setPhotoModel() {
		// Compares every loaded photo's path with each selected photo and checks the matches, so
		// picks stay marked after switching albums. For example, 200 photos and 3 picks make 600
		// comparisons.
		System.out.println(selected.size() + "***" + photos.size());
		for (PhotoModel m : photos) {
			for (PhotoModel sm : selected) {
				System.out.println(sm.getOriginalPath());
				System.err.println(m.getOriginalPath());
				if (sm.getOriginalPath().equals(m.getOriginalPath())) {
					m.setChecked(true);
				}
			}
		}
	}

	/** 更新专辑列表 */
	void updateAlbum() {
		ThreadUtils.runMainThread(new Runnable() {
			@Override
			public void run() {
				albumAdapter.update(albums);
			}
		});
	}

	/** 更新照片列表 */
	void updatePhoto(final List<PhotoModel> list) {
		ThreadUtils.runMainThread(new Runnable() {
			@Override
			public void run() {
				// photos is reassigned and marked in the same main-thread step as the adapter
				// update, so the positions used by onPhotoItemclick match the grid.
				photos = list;
				setPhotoModel();
				photoAdapter.update(photos);
			}
		});
	}

	@Override
	public void onBackClick(View view) {
		if (location == 0) {
			super.onBackClick(view);
		} else {
			// Shows the album list again and restores the title. Unlike onKeyDown, it does not
			// hide the grid or the info bar.
			ll_album.setVisibility(View.VISIBLE);
			location = 0;
			initTitle();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_main);
		initView();
		initEvent();
		initData();
		getAlbum();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A hardware back press while the album list is hidden shows the list and hides the grid
		// and info bar, without calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& ll_album.getVisibility() == View.GONE) {
			ll_album.setVisibility(View.VISIBLE);
			gv.setVisibility(View.GONE);
			mSelectInfoLayout.setVisibility(View.GONE);
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPhotoItemclick(PhotoItem img, int position) {
		boolean cb = img.getChecked();
		if (!cb) {
			// At six, adding is refused without a message. For example, 2 brought in plus 4 picked
			// here makes 6, so a seventh tap leaves the cell unchecked, although the labels below
			// are still refreshed.
			if (selectedCount < 6) {
				img.setItemStatus(!cb);
				selected.add(photos.get(position));
				selectedCount++;
				photos.get(position).setChecked(!cb);
			}
		} else {
			photos.get(position).setChecked(!cb);
			img.setItemStatus(!cb);
			// Removes the same model object taken from photos, matched through equals.
			selected.remove(photos.get(position));
			selectedCount--;
		}

		count.setText("你还可以添加 " + (6 - selectedCount) + " 张图片");
		// With nothing selected, the preview button is disabled and both labels drop their count.
		// Otherwise both show selected.size(), which counts only this session's picks.
		if(selected.isEmpty()){
			priview.setEnabled(false);
			priview.setText("预览");
			getTitleBarLayout().setRightMenuText("确定");
		}else{
			getTitleBarLayout().setRightMenuText("确定("+selected.size()+")");
			priview.setEnabled(true);
			priview.setText("预览("+selected.size()+")");
		}
	}

	@Override
	public void onRightMenuClick(View view) {
		// The base handler runs first, whether or not anything is selected.
		super.onRightMenuClick(view);
		Intent intent = new Intent();
		intent.putExtra("selectedPhotos", selected);
		// With at least one pick, the list is returned under "selectedPhotos" with result code 11
		// and the activity finishes. Otherwise a toast asks for at least one photo and the
		// activity stays open.
		if(selected.size()>0){
			setResult(11, intent);
			finish();
		}else {
			ToastUtil.showCustomToast(this, "请至少选择1张图片");
		}
	}
}
