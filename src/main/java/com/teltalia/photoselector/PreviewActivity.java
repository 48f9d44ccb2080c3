/*
 * Shows a full-screen pager over image locations passed in the "photos" extra, with a
 * "position/total" label. The pager starts at the "currentItem" extra only when that index is in
 * range, and each page change rewrites the label. Each page is a PhotoView that the image loader
 * fills; a tap on it finishes the activity.
 */
package com.teltalia.photoselector;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.junlebao.clm.R;
import com.evberio.clm.core.utils.ViewUtils;
import com.evberio.clm.ui.base.BaseActivity;
import com.evberio.imageloader.ImageLoaderManager;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher.OnViewTapListener;

/**
 * 图片预览: pages through "photos" (local paths or URLs), starting at "currentItem". A tap on a
 * photo closes the preview.
 */
public class PreviewActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

	List<String> mPhotos;

	private TextView mIndexView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().setBackgroundDrawableResource(R.color.black);
		ViewUtils.setStatusBarColor(this, R.color.black);
		super.onCreate(savedInstanceState);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onInitView(Bundle savedInstanceState) {
		setContentView(R.layout.photo_preview);
		// A missing extra becomes an empty list, so the pager has no pages and the label stays
		// empty.
		mPhotos = (List<String>) getIntent().getSerializableExtra("photos");
		if (mPhotos == null) {
			mPhotos = new ArrayList<String>();
		}
		int currentItem = getIntent().getIntExtra("currentItem", 0);
		mIndexView = (TextView) findViewById(R.id.photo_preview_index);
		ViewPager pager = (ViewPager) findViewById(R.id.photo_preview_pager);
		pager.setAdapter(new PreviewAdapter());
		pager.addOnPageChangeListener(this);
		// A negative or too-large index is ignored and the pager stays on page 0; index 0 needs no
		// call because it is the pager's default.
		if (currentItem > 0 && currentItem < mPhotos.size()) {
			pager.setCurrentItem(currentItem);
		}
		// This explicit call sets the label for the page shown first, including page 0, where no
		// page change has taken place.
		onPageSelected(pager.getCurrentItem());
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// For example, the second of five photos shows "2/5".
		mIndexView.setText(mPhotos.isEmpty() ? "" : (position + 1) + "/" + mPhotos.size());
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	private class PreviewAdapter extends PagerAdapter {

		/**
		 * One listener is shared by every page, so a tap on any photo closes the preview.
		 */
		private final OnViewTapListener mTapListener = new OnViewTapListener() {
			@Override
			public void onViewTap(View view, float x, float y) {
				finish();
			}
		};

		@Override
		public int getCount() {
			return mPhotos.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as the key, so an identity check is
			// enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			PhotoView photoView = new PhotoView(container.getContext());
			photoView.setOnViewTapListener(mTapListener);
			// The adapter must add the view to the container itself; the pager only keeps the
			// object that is returned.
			container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			ImageLoaderManager.getInstance().displayImage(photoView, mPhotos.get(position));
			return photoView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the view that instantiateItem added once the pager drops that page.
			container.removeView((View) object);
		}
	}
}
