/*
 * Builds and sends a new topic for one learning group. onCreate reads the group and an optional
 * course from the intent extras, then builds the form. Picked photos live in mSelectedPhotos, and
 * updatePhotoLayout rebuilds the grid from that list after each pick or removal. The publish
 * button checks the title and content and shows the loading dialog. When photos exist it uploads
 * them before creating the topic, so the dialog stays up across both requests. buildCourse turns
 * the shared course extras into the payload sent with the topic.
 */
package com.evberio.clm.ui.learninggroup.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.junlebao.clm.R;
import com.evberio.clm.service.group.biz.ILearningGroupBiz;
import com.evberio.clm.service.group.biz.LearningGroupBizImpl;
import com.evberio.clm.service.group.entity.CourseGroup;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.upload.entity.UploadPicResult;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.dialog.LoadingDialog;
import com.evberio.clm.ui.util.ToastUtil;
import com.evberio.imageloader.ImageLoaderManager;
import com.teltalia.photoselector.PhotoMainActivity;
import com.teltalia.photoselector.PhotoModel;
import com.teltalia.photoselector.PreviewActivity;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 发表话题
 * <p>
 * Opened from the topic list (for result, request 1000) or from ChoiceGroupActivity when a course
 * is shared to a group; then the course extras come along and the course goes with the topic.
 * Pictures are uploaded first, and the topic is created with their ids. Success returns 519.
 */
public class TopicsCreateActivity extends BaseStyleActivity {
	/**
	 * Request code for the photo picker; onActivityResult only accepts results for this code.
	 */
	private static final int REQUEST_SELECT_PHOTO = 11;
	/**
	 * Upper bound on picked photos: onActivityResult stops adding at this count, and
	 * updatePhotoLayout hides the add cell once it is reached.
	 */
	private static final int MAX_PHOTO_COUNT = 6;
	/**
	 * Cells per grid row; updatePhotoLayout divides the usable screen width by this.
	 */
	private static final int PHOTO_COLUMNS = 4;

	private ILearningGroupBiz mLearningGroupBiz;
	/**
	 * One dialog serves the whole publish flow, and its isShowing state also blocks a second
	 * publish while one is in flight.
	 */
	private LoadingDialog mLoadingDialog;

	private EditText mTitleView;
	private EditText mContentView;
	private GridLayout mPhotoLayout;

	/**
	 * 0 when the extra is missing.
	 */
	private int mGroupId;
	private String mGroupName;
	/**
	 * Non-empty only when a course is shared; hasCourse and buildCourse both key off it.
	 */
	private String mCourseId;
	private String mCourseImgUrl;
	private String mCourseTitle;
	private String mCourseType;

	/**
	 * Picked photos in order: the grid shows them, the preview pages through them and the upload
	 * sends them in this order.
	 */
	private ArrayList<PhotoModel> mSelectedPhotos = new ArrayList<PhotoModel>();

	private View.OnClickListener mAddPhotoListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(TopicsCreateActivity.this, PhotoMainActivity.class);
			// The picker counts these against its limit and returns only the newly picked ones.
			intent.putExtra("selectedPhotos", mSelectedPhotos);
			startActivityForResult(intent, REQUEST_SELECT_PHOTO);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mLearningGroupBiz = LearningGroupBizImpl.getInstance();
		mLoadingDialog = new LoadingDialog(this);
		setDisplayBackImage(true);
		setDisplayRightMenu(true);
		setTitleBarTitle(R.string.topic_create_title);
		getTitleBarLayout().setRightMenuText(R.string.groups_topic_publish);
		setContentView(R.layout.groups_topic_create_layout);
		// Must run before initView, which reads the group name and the course fields.
		processIntent();
		initView();
	}

	private void processIntent() {
		Intent intent = getIntent();
		mGroupId = intent.getIntExtra("groupId", 0);
		mGroupName = intent.getStringExtra("groupName");
		mCourseId = intent.getStringExtra("courseId");
		mCourseImgUrl = intent.getStringExtra("courseImgUrl");
		mCourseTitle = intent.getStringExtra("course_title");
		mCourseType = intent.getStringExtra("courseType");
	}

	private void initView() {
		mTitleView = (EditText) findViewById(R.id.groups_topic_title);
		mContentView = (EditText) findViewById(R.id.groups_topic_content);
		mPhotoLayout = (GridLayout) findViewById(R.id.groups_topic_photos);
		TextView groupNameView = (TextView) findViewById(R.id.groups_topic_group_name);
		// A missing group name is shown as an empty string rather than as null.
		groupNameView.setText(getString(R.string.groups_topic_group_name, mGroupName == null ? "" : mGroupName));

		View courseLayout = findViewById(R.id.groups_topic_course_layout);
		if (hasCourse()) {
			courseLayout.setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.groups_topic_course_title)).setText(mCourseTitle);
			ImageView courseImage = (ImageView) findViewById(R.id.groups_topic_course_image);
			// Without a URL the image view keeps whatever the layout gives it.
			if (!TextUtils.isEmpty(mCourseImgUrl)) {
				ImageLoaderManager.getInstance().displayImage(courseImage, mCourseImgUrl);
			}
		} else {
			courseLayout.setVisibility(View.GONE);
		}
		updatePhotoLayout();
	}

	private boolean hasCourse() {
		return !TextUtils.isEmpty(mCourseId);
	}

	/**
	 * One cell per picked photo, then an add cell while fewer than the maximum are picked. A tap
	 * on a photo previews it, a long press removes it.
	 */
	final void updatePhotoLayout() {
		// The grid is rebuilt from scratch on each call, so the index each listener captures
		// always matches the photo's current list position.
		mPhotoLayout.removeAllViews();
		// Example: a 1080 px screen with no padding and 4 columns gives 270 px cells; at density 3
		// the margin is 12 px, so each image is 270 - 24 = 246 px square.
		int cellSize = (getResources().getDisplayMetrics().widthPixels
				- mPhotoLayout.getPaddingLeft() - mPhotoLayout.getPaddingRight()) / PHOTO_COLUMNS;
		int margin = (int) (4 * getResources().getDisplayMetrics().density);
		int size = mSelectedPhotos.size();
		for (int i = 0; i < size; i++) {
			final int index = i;
			ImageView photoView = createPhotoCell(cellSize, margin);
			ImageLoaderManager.getInstance().displayImage(photoView, mSelectedPhotos.get(i).getOriginalPath());
			photoView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					previewPhotos(index);
				}
			});
			photoView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// Removing shifts later photos down one place; the rebuild right after gives
					// every cell its new index.
					mSelectedPhotos.remove(index);
					updatePhotoLayout();
					return true;
				}
			});
		}
		// With 6 photos picked no add cell appears, so the picker can't be opened again until a
		// photo is removed.
		if (size < MAX_PHOTO_COUNT) {
			ImageView addView = createPhotoCell(cellSize, margin);
			addView.setImageResource(R.drawable.groups_add_photo);
			addView.setScaleType(ImageView.ScaleType.FIT_XY);
			addView.setOnClickListener(mAddPhotoListener);
		}
	}

	private ImageView createPhotoCell(int cellSize, int margin) {
		ImageView imageView = new ImageView(this);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
		// The margins on both sides come out of the cell, so each cell takes exactly cellSize and
		// four fit in a row.
		lp.width = cellSize - 2 * margin;
		lp.height = cellSize - 2 * margin;
		lp.setMargins(margin, margin, margin, margin);
		mPhotoLayout.addView(imageView, lp);
		return imageView;
	}

	final void previewPhotos(int currentItem) {
		List<String> paths = new ArrayList<String>();
		for (PhotoModel model : mSelectedPhotos) {
			paths.add(model.getOriginalPath());
		}
		Intent intent = new Intent(this, PreviewActivity.class);
		// ArrayList is Serializable, so the cast lets the list go through as a Serializable extra.
		intent.putExtra("photos", (Serializable) paths);
		intent.putExtra("currentItem", currentItem);
		startActivity(intent);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 11 with data carries picked photos; any other result leaves the list as
		// it is.
		if (requestCode == REQUEST_SELECT_PHOTO && resultCode == 11 && data != null) {
			List<PhotoModel> photos = (List<PhotoModel>) data.getSerializableExtra("selectedPhotos");
			if (photos != null) {
				for (PhotoModel photo : photos) {
					// Skips photos already in the list, as judged by contains, and drops the rest
					// once the maximum is reached. For example, with 5 photos held and 3 returned,
					// only the first new one is kept.
					if (!mSelectedPhotos.contains(photo) && mSelectedPhotos.size() < MAX_PHOTO_COUNT) {
						mSelectedPhotos.add(photo);
					}
				}
				updatePhotoLayout();
			}
		}
	}

	@Override
	public void onRightMenuClick(View view) {
		super.onRightMenuClick(view);
		String title = mTitleView.getText().toString().trim();
		String content = mContentView.getText().toString().trim();
		// The title is checked before the content, so only one toast shows per tap.
		if (TextUtils.isEmpty(title)) {
			ToastUtil.showCustomToast(this, R.string.groups_topic_title_empty);
		} else if (TextUtils.isEmpty(content)) {
			ToastUtil.showCustomToast(this, R.string.groups_topic_content_empty);
		} else if (!mLoadingDialog.isShowing()) {
			mLoadingDialog.setTipsText(R.string.groups_topic_publishing);
			mLoadingDialog.show();
			// With no photos the upload step is skipped and pics goes as null.
			if (mSelectedPhotos.isEmpty()) {
				createTopic(title, content, null);
			} else {
				uploadPhotos(title, content);
			}
		}
	}

	private void uploadPhotos(final String title, final String content) {
		List<File> files = new ArrayList<File>();
		for (PhotoModel model : mSelectedPhotos) {
			files.add(new File(model.getOriginalPath()));
		}
		mLearningGroupBiz.uploadGroupPic(files, new ResponseCallback<List<UploadPicResult>>() {
			@Override
			public void onSuccess(Response<List<UploadPicResult>> response) {
				createTopic(title, content, response.getValues());
			}

			// Left empty so the dialog stays up after a successful upload, until createTopic's own
			// request finishes and dismisses it.
			@Override
			public void onRequestFinish() {
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				// On failure no topic request follows, so the dialog is dismissed here and the
				// form stays for another try.
				mLoadingDialog.dismiss();
				ToastUtil.showCustomToast(TopicsCreateActivity.this, strMsg);
			}
		});
	}

	final void createTopic(String title, String content, List<UploadPicResult> pics) {
		mLearningGroupBiz.createTopic(title, content, mGroupId, pics, buildCourse(),
				new ResponseCallback<Void>() {
					@Override
					public void onSuccess(Response<Void> response) {
						ToastUtil.showCustomToast(TopicsCreateActivity.this, R.string.groups_topic_publish_success);
						setResult(519);
						finish();
					}

					@Override
					public void onRequestFinish() {
						// Runs after success and after failure, ending the dialog begun in
						// onRightMenuClick.
						mLoadingDialog.dismiss();
					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						// The activity stays open with the form intact.
						ToastUtil.showCustomToast(TopicsCreateActivity.this, strMsg);
					}
				});
	}

	/**
	 * The shared course goes as a JSON array of the course objects a topic carries, or null when
	 * no course was shared.
	 */
	private String buildCourse() {
		// No course id means a plain topic.
		if (!hasCourse()) {
			return null;
		}
		CourseGroup course = new CourseGroup();
		try {
			// A course id that isn't a number drops the course, and the topic goes without it.
			course.courseId = Long.parseLong(mCourseId);
		} catch (NumberFormatException e) {
			return null;
		}
		course.courseName = mCourseTitle;
		course.courseImageURL = mCourseImgUrl;
		course.originType = mCourseType;
		// Wrapped in a one-element list, so the JSON is an array even for a single course.
		return new Gson().toJson(Collections.singletonList(course));
	}
}
