/*
 * Shows the device's picture folders and lets the user pick one. With read-storage permission, a
 * worker thread queries MediaStore, groups the picture paths by folder into ImageFolder entries,
 * and stores each folder's path list in mFolderImages. The result is then passed to showFolders.
 * Without permission, an empty grid and the empty view are shown. Tapping a folder hands its name
 * and path list to ChoicePhotoActivity, and a result code of 100 from there is returned to this
 * activity's caller.
 */
package com.evberio.clm.ui.photo.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.junlebao.clm.R;
import com.evberio.clm.core.async.WorkRunnable;
import com.evberio.clm.core.utils.ThreadUtils;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.photo.ImageFolder;
import com.evberio.clm.ui.photo.adapter.PhotoAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册页面: the folders that hold pictures. A folder opens ChoicePhotoActivity, whose crop result
 * (code 100 with "path") is handed back to the caller.
 */
public class PhotoActivity extends BaseStyleActivity {

    private static final int REQUEST_CHOICE_PHOTO = 100;

    private static final int REQUEST_READ_STORAGE = 1;

    private GridView mGridView;

    private TextView mEmptyView;

    /** 每个文件夹中的图片路径, newest first */
    final Map<String, ArrayList<String>> mFolderImages = new LinkedHashMap<String, ArrayList<String>>();

    List<ImageFolder> mImageFolders;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBarLayout().setDisplayBackIcon(true);
        setContentView(R.layout.photo_folder_list);
        setTitleBarTitle(R.string.photo_folder_title);
        mGridView = (GridView) findViewById(R.id.photo_folder_grid);
        mEmptyView = (TextView) findViewById(R.id.photo_folder_empty);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openFolder((ImageFolder) parent.getItemAtPosition(position));
            }
        });
        // Folders load at once if permission is already granted; otherwise loading waits for
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            loadImageFolders();
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_READ_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_READ_STORAGE) {
            // A denial, or an empty result array when the request is cancelled, shows the empty
            // state instead of loading.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadImageFolders();
            } else {
                showFolders(null);
            }
        }
    }

    private void loadImageFolders() {
        ThreadUtils.executeWorkThread(new WorkRunnable<List<ImageFolder>>() {
            @Override
            public List<ImageFolder> call() {
                return queryImageFolders();
            }

            @Override
            public void onResult(List<ImageFolder> result) {
                // The query may finish after the user has left, so the grid is only filled while
                // the activity isn't finishing.
                if (!isFinishing()) {
                    showFolders(result);
                }
            }
        });
    }

    final void showFolders(List<ImageFolder> folders) {
        mImageFolders = folders;
        // A null list, as after a denial, goes to the adapter too; the empty view shows whenever
        // the adapter reports no items.
        PhotoAdapter adapter = new PhotoAdapter(folders, this);
        mGridView.setAdapter(adapter);
        mEmptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Runs on a worker thread. Groups the JPEG and PNG pictures of MediaStore by folder.
     */
    final List<ImageFolder> queryImageFolders() {
        Map<String, ArrayList<String>> folderImages = new LinkedHashMap<String, ArrayList<String>>();
        ContentResolver resolver = getContentResolver();
        // Only JPEG and PNG rows are asked for, newest modified first, and only the file path
        // column is read. Each folder's list and its first image follow that order.
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA},
                MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
                new String[]{"image/jpeg", "image/png"},
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    // Rows with no path, or whose path has no parent directory, are skipped.
                    if (path == null) {
                        continue;
                    }
                    File parent = new File(path).getParentFile();
                    if (parent == null) {
                        continue;
                    }
                    String dir = parent.getAbsolutePath();
                    ArrayList<String> images = folderImages.get(dir);
                    // The LinkedHashMap keeps folders in the order their newest picture is met.
                    // For example, /a/1.jpg, /b/2.png, /a/3.jpg give /a with 2 pictures, then /b
                    // with 1.
                    if (images == null) {
                        images = new ArrayList<String>();
                        folderImages.put(dir, images);
                    }
                    images.add(path);
                }
            } finally {
                cursor.close();
            }
        }
        List<ImageFolder> folders = new ArrayList<ImageFolder>();
        for (Map.Entry<String, ArrayList<String>> entry : folderImages.entrySet()) {
            ImageFolder folder = new ImageFolder();
            folder.setDir(entry.getKey());
            folder.setCount(entry.getValue().size());
            // A folder only enters the map together with a picture, so each list has at least one
            // path and get(0) is its newest.
            folder.setFirstImagePath(entry.getValue().get(0));
            folders.add(folder);
        }
        // This runs on the worker thread while openFolder reads the map from a tap, so the swap is
        // done under the map's lock.
        synchronized (mFolderImages) {
            mFolderImages.clear();
            mFolderImages.putAll(folderImages);
        }
        return folders;
    }

    final void openFolder(ImageFolder folder) {
        ArrayList<String> images;
        synchronized (mFolderImages) {
            // Uses the same lock as the worker's write. A folder missing from the map gets an
            // empty list instead of null.
            images = mFolderImages.get(folder.getDir());
        }
        Intent intent = new Intent(this, ChoicePhotoActivity.class);
        // The folder name carries a leading '/', which is dropped here: "/Camera" gives "Camera".
        intent.putExtra(ChoicePhotoActivity.titilename, folder.getName().substring(1));
        intent.putExtra("IMGPATH", images != null ? images : new ArrayList<String>());
        startActivityForResult(intent, REQUEST_CHOICE_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The cropped picture is passed on to the caller unchanged, with its "path" extra.
        if (resultCode == 100) {
            setResult(100, data);
            // Closing here returns the user straight to the caller instead of to the folder grid.
            finish();
        }
    }
}
