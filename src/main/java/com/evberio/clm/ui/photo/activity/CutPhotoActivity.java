/*
 * Loads the image named by the CREATEHEADPHOTO extra into a ClipImageLayout so the user can crop
 * it. The title bar's right menu saves the clipped bitmap as newhead.png under the /qida/zp/head
 * folder of external storage. On success it returns the saved path with result code 100 and
 * closes. The bitmap is decoded in a global-layout callback guarded by mInit, and onDestroy
 * recycles it through the weak reference kept from that decode.
 */
package com.evberio.clm.ui.photo.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewTreeObserver;

import com.junlebao.clm.R;
import com.evberio.clm.core.utils.BitmapUtils;
import com.evberio.clm.core.utils.StorageUtils;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.util.ToastUtil;
import com.evberio.clm.ui.view.photo.ClipImageLayout;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 裁剪照片页面
 */
public class CutPhotoActivity extends BaseStyleActivity{
    
    /** 本地空余空间的预留值, 300K */
    private static final long AVAILABLE_SIZE = 300 * 1024;
    /**
     * Target width and height passed to BitmapUtils.getResizedBitmap when decoding the source
     * image.
     */
    private static final int WIDTH = 540;
    private static final int HEIGHT = 960;
    
    String path;
    
    ClipImageLayout mClipImageLayout;
    
    /**
     * Weak handle on the decoded bitmap, so onDestroy can recycle it if it has not already been
     * collected.
     */
    WeakReference<Bitmap> mBitmapWeakReference;
    
    /**
     * Becomes true after the first layout pass, so the image is decoded and set once. The listener
     * stays registered and still fires on every later layout.
     */
    boolean mInit;
    
    public void initView(){
        mClipImageLayout = (ClipImageLayout) findViewById(R.id.id_clipImageLayout);
        path = getIntent().getStringExtra("CREATEHEADPHOTO");
        mClipImageLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            
            @Override
            public void onGlobalLayout() {
                if (!mInit) {
                    // Decoding waits until a layout pass has happened, so the ClipImageLayout has
                    // been laid out before it receives the image.
                    Bitmap bitmap = BitmapUtils.getResizedBitmap(path, WIDTH, HEIGHT);
                    mBitmapWeakReference = new WeakReference<>(bitmap);
                    mClipImageLayout.setImage(bitmap);
                    mInit = true;
                }
            }
        });
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBarLayout().setDisplayBackIcon(true);
        getTitleBarLayout().setRightMenuText(R.string.complete);
        setDisplayRightMenu(true);
        setContentView(R.layout.activity_cutphoto);
        initView();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This stays null if the screen is destroyed before the first layout pass, in which case
        // nothing was decoded.
        if (mBitmapWeakReference != null) {
            Bitmap bitmap = mBitmapWeakReference.get();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            mBitmapWeakReference.clear();
            mClipImageLayout.setImage(null);
        }
    }
    
    @Override
    public void onRightMenuClick(View v) {
        super.onRightMenuClick(v);
        // Requires 300 * 1024 = 307200 bytes free before clipping at all. Otherwise only a
        // low-space toast is shown.
        if (StorageUtils.isAvailable(AVAILABLE_SIZE)) {
            Bitmap bitmap = mClipImageLayout.clip();
            File file = null;
            if (StorageUtils.isExternalStorageAvailable() && StorageUtils.isAvailable(AVAILABLE_SIZE)) {
                file = BitmapUtils.saveBitmap(bitmap,Environment.getExternalStorageDirectory().getAbsolutePath() + "/qida/zp/head","newhead.png");
            }
            Intent intent = new Intent();
            // file stays null when external storage is unavailable or saveBitmap returns null. In
            // that case a failure toast is shown, no result is set, and the screen stays open.
            if(file==null){
                intent.putExtra("path", "");
                ToastUtil.showCustomToast(CutPhotoActivity.this, "上传头像失败");
            }else{
                ToastUtil.showCustomToast(CutPhotoActivity.this, "上传头像成功");
                intent.putExtra("path", file.getAbsolutePath());
                // ChoicePhotoActivity checks for result code 100 before passing the path further
                // back to its own caller.
                setResult(100, intent);
                finish();
            }
            
        }else{
            ToastUtil.showCustomToast(this, "SD卡存储空间不足!");
        }
    }
    
}
