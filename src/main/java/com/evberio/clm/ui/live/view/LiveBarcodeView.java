/*
 * Shows a lecturer's barcode image, loaded from a Live's wechatPath, with an optional
 * WeChat-number line below it. A long press on the barcode or fingerprint image saves the
 * processed bitmap. The constructor inflates the children first and then sizes them from five
 * styleable attributes. showBarcode stores the Live and starts an asynchronous load, and only its
 * success callback fills mBarcodeBitmap, so onLongClick has something to save only after a
 * successful load.
 */
package com.evberio.clm.ui.live.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.junlebao.clm.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.evberio.clm.service.live.entity.Live;
import com.evberio.clm.ui.live.LiveHelper;
import com.evberio.imageloader.ImageLoaderManager;

import java.lang.ref.SoftReference;

public class LiveBarcodeView extends LinearLayout implements View.OnLongClickListener {
    private ImageView mBarcodeView;
    private ImageView mLiveFingerprint;
    private TextView mLiveSaveBarcodeHint;
    private TextView mLecturerWeChat;
    /**
     * Set by showBarcode and read by onLongClick for the save path.
     */
    private Live mLive;
    /**
     * Holds the bitmap built in onSuccess; because the reference is soft, get() can return null
     * once the system reclaims the bitmap under memory pressure.
     */
    SoftReference<Bitmap> mBarcodeBitmap;

    public LiveBarcodeView(Context context) {
        this(context, null);
    }

    public LiveBarcodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveBarcodeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The children must exist before their layout params are read below.
        initView();

        TypedArray ta = context.obtainStyledAttributes(attrs, com.evberio.clm.R.styleable.LiveBarcodeView);
        // Attributes are read by index 0 to 4 in the styleable's order, and an absent attribute
        // yields 0. With the one-argument constructor (null attrs), width, height, text sizes and
        // margins all become 0.
        int barcodeWidth = ta.getDimensionPixelOffset(0, 0);
        int barcodeHeight = ta.getDimensionPixelOffset(1, 0);
        int barcodeTextSize = ta.getDimensionPixelSize(2, 0);
        int wechatTextSize = ta.getDimensionPixelSize(3, 0);
        int textPeddingSize = ta.getDimensionPixelOffset(4, 0);

        LayoutParams layoutParams = (LayoutParams) mBarcodeView.getLayoutParams();
        setBarcodeSize(layoutParams, barcodeWidth, barcodeHeight);
        layoutParams = (LayoutParams) mLiveFingerprint.getLayoutParams();
        setBarcodeSize(layoutParams, barcodeWidth, barcodeHeight);
        // Sizes are set on the Paint directly, in pixels, rather than through setTextSize.
        mLiveSaveBarcodeHint.getPaint().setTextSize(barcodeTextSize);
        mLecturerWeChat.getPaint().setTextSize(wechatTextSize);
        layoutParams = (LayoutParams) mLiveSaveBarcodeHint.getLayoutParams();
        layoutParams.leftMargin = textPeddingSize;
        layoutParams.rightMargin = textPeddingSize;
        // Recycled only after all five values have been read.
        ta.recycle();
    }

    private void initView() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.live_barcode_view, this);
        mBarcodeView = (ImageView) v.findViewById(R.id.live_barcode);
        mLiveFingerprint = (ImageView) v.findViewById(R.id.live_fingerprint);
        mLiveSaveBarcodeHint = (TextView) v.findViewById(R.id.live_save_barcode_hint);
        mLecturerWeChat = (TextView) v.findViewById(R.id.lecturer_wechat);
        mBarcodeView.setOnLongClickListener(this);
        findViewById(R.id.live_fingerprint).setOnLongClickListener(this);
    }

    private void setBarcodeSize(LayoutParams layoutParams, int barcodeWidth, int barcodeHeight) {
        layoutParams.width = barcodeWidth;
        layoutParams.height = barcodeHeight;
    }

    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.live_barcode:
            case R.id.live_fingerprint:
                // Both references are needed: mLive supplies the path, and mBarcodeBitmap exists
                // only after a successful load.
                if (mBarcodeBitmap != null && mLive != null) {
                    LiveHelper.saveLecturerBarcode(getContext(), mBarcodeBitmap.get(), mLive.wechatPath);
                }
                break;
            default:
                break;
        }
        // Returning true consumes the long press for every view this listener is set on.
        return true;
    }

    public void showBarcode(Live live) {
        mLive = live;
        // Without a path there is nothing to show, so the whole view is hidden.
        if (TextUtils.isEmpty(live.wechatPath)) {
            setVisibility(GONE);
        } else {
            if (!TextUtils.isEmpty(live.weChatNumber)) {
                mLecturerWeChat.setText(getResources().getString(R.string.live_lecturer_wechat, live.weChatNumber));
                mLecturerWeChat.setVisibility(VISIBLE);
            } else {
                mLecturerWeChat.setVisibility(GONE);
            }

            ImageLoaderManager.getInstance().displayImage(mBarcodeView, live.wechatPath, null, new ImageLoaderManager.ImageLoadListener() {
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onFailed() {
                    // On failure the placeholder drawable is shown on a transparent background,
                    // and mBarcodeBitmap keeps whatever it held before.
                    mBarcodeView.setBackgroundColor(Color.TRANSPARENT);
                    mBarcodeView.setImageResource(R.drawable.castragt_live_erweima_bg);
                }

                @Override
                public void onSuccess(Bitmap loadedImage) {
                    int width = loadedImage.getWidth();
                    int height = loadedImage.getHeight();
                    // Copies every pixel into an ARGB array so it can be edited and rebuilt into a
                    // new ARGB_8888 bitmap.
                    int[] pixels = new int[width * height];

                    loadedImage.getPixels(pixels, 0, width, 0, 0, width, height);

                    int radius = width / 2;
                    for (int x = 0; x < width; x++) {
                        for (int y = 0; y < height; y++) {
                            // Column width/2 and row width/2 are painted white; for a 200×200
                            // image that is column 100 and row 100. Both checks use width, so on a
                            // non-square image the row index still comes from the width.
                            if (x == radius || y == radius) {
                                pixels[y * width + x] = Color.WHITE;
                                continue;
                            }

                            // Only exact opaque black (0xFF000000) turns transparent; the white
                            // background set below then shows through those pixels.
                            if (pixels[y * width + x] == Color.BLACK) {
                                pixels[y * width + x] = Color.TRANSPARENT;
                            }
                        }
                    }

                    Bitmap transBitmap = Bitmap.createBitmap(pixels, 0, width, width, height, Config.ARGB_8888);
                    mBarcodeView.setImageBitmap(transBitmap);
                    mBarcodeView.setBackgroundColor(Color.WHITE);

                    // The bitmap is stored only here, after the white and transparent edits, so a
                    // saved image matches what is displayed.
                    mBarcodeBitmap = new SoftReference<Bitmap>(transBitmap);
                }

                public void onLoadingCancelled(String imageUri, View view) {
                }
            });
        }
    }
}
