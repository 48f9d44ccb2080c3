/*
 * Builds the camera screen's whole view tree in code and hands out its parts through getters.
 * Image assets are loaded as selector drawables, and each decoded bitmap is collected so that
 * recycleBitmaps can free them all later. The layers, from bottom to top, are: the camera
 * SurfaceView; the preview container, which stops short of the side panel; a full-screen crop
 * overlay; a side panel of fixed width on the right; the close, take and retake buttons aligned
 * right; and a full-screen pair of door views split half and half.
 */
package cn.meldetro.mix;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.SurfaceView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public final class CameraWindow {
    /**
     * Asset paths come in normal/selected pairs: indices 0–1 take, 2–3 close, 4–5 retake, 8–9
     * next. Indices 6 and 7 are the single left and right door images.
     */
    private static final String[] pictureFiles = {"mkx/mkx_camera_take_normal.png", "mkx/mkx_camera_take_select.png",
            "mkx/mkx_camera_close_normal.png", "mkx/mkx_camera_close_select.png",
            "mkx/mkx_camera_retake_normal.png", "mkx/mkx_camera_retake_select.png",
            "mkx/mkx_camera_door_left.png", "mkx/mkx_camera_door_right.png", "mkx/mkx_camera_next_normal.png",
            "mkx/mkx_camera_next_select.png"};

    private Activity activity;

    private RelativeLayout rootLayout;

    private SurfaceView surfaceView;

    private ImageView previewImage;

    private RelativeLayout previewContainer;

    private RelativeLayout frameLayout;

    private RelativeLayout sideLayout;

    private ImageButton takeButton;

    private ImageButton closeButton;

    private ImageButton retakeButton;

    private TextView doorLeft;

    private TextView doorRight;

    private LinearLayout doorLayout;

    /**
     * Collects every bitmap that MkxCore loads for this window, so that recycleBitmaps can free
     * them.
     */
    private ArrayList bitmaps;

    /**
     * Slot 0 holds the take drawable and slot 1 the next drawable. CameraPanel swaps between them
     * through getDrawable.
     */
    private Drawable[] pictureDrawables;

    public CameraWindow(Activity activity) {
        this.bitmaps = new ArrayList();

        this.pictureDrawables = new Drawable[2];

        this.activity = activity;

        // Both take-button states are kept here so CameraPanel can switch the button back and
        // forth without reloading assets.
        this.pictureDrawables[0] = MkxCore.loadSelectorDrawable(this.activity, bitmaps,
                pictureFiles[0], pictureFiles[1], 240);
        this.pictureDrawables[1] = MkxCore.loadSelectorDrawable(this.activity, bitmaps,
                pictureFiles[8], pictureFiles[9], 240);

        surfaceView = new SurfaceView(this.activity);

        previewImage = new ImageView(this.activity);

        previewContainer = new RelativeLayout(this.activity);
        previewImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

        frameLayout = new RelativeLayout(this.activity);
        // The frame layer draws the crop overlay as its background, using the frame view's own
        // size when it draws.
        frameLayout.setBackgroundDrawable(new ShapeDrawable(new CropOverlayShape(frameLayout)));

        sideLayout = new RelativeLayout(this.activity);
        sideLayout.setBackgroundDrawable(new ShapeDrawable(new SidePanelShape(sideLayout)));

        takeButton = new ImageButton(this.activity);

        closeButton = new ImageButton(this.activity);

        retakeButton = new ImageButton(this.activity);

        setButtonDrawable(takeButton, pictureDrawables[0]);

        setButtonDrawable(closeButton, MkxCore.loadSelectorDrawable(this.activity, bitmaps,
                pictureFiles[2], pictureFiles[3], 240));

        setButtonDrawable(retakeButton, MkxCore.loadSelectorDrawable(this.activity, bitmaps,
                pictureFiles[4], pictureFiles[5], 240));

        Drawable doorLeftDrawable = MkxCore.loadDrawable(this.activity, bitmaps,
                pictureFiles[6]);
        Drawable doorRightDrawable = MkxCore.loadDrawable(this.activity,
                bitmaps, pictureFiles[7]);

        doorLeft = new TextView(this.activity);
        doorRight = new TextView(this.activity);

        // The door images are applied only when both loaded, so the doors never show a single
        // half.
        if ((doorLeftDrawable != null) && (doorRightDrawable != null)) {
            doorLeft.setBackgroundDrawable(doorLeftDrawable);
            doorRight.setBackgroundDrawable(doorRightDrawable);
        }

        doorLayout = new LinearLayout(this.activity);

        rootLayout = new RelativeLayout(this.activity);

        float density = this.activity.getResources().getDisplayMetrics().density;

        // Side panel width is 60dp. The same value is used by getMarginPx and by the overlay
        // shape.
        int sideWidth = dpToPx(60, density);

        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT. As a verb argument to addRule, -1 means the
        // rule is on.
        rootLayout.addView(surfaceView, new RelativeLayout.LayoutParams(

                -1, -1));

        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(

                -1, -1);
        // The right margin keeps the preview image out from under the side panel.
        layoutParams1.setMargins(0, 0, sideWidth, 0);

        previewContainer.addView(previewImage, new RelativeLayout.LayoutParams(

                -1, -1));
        rootLayout.addView(previewContainer, layoutParams1);

        // Added after the preview so the overlay draws on top of it.
        rootLayout.addView(frameLayout, new RelativeLayout.LayoutParams(

                -1, -1));

        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
                sideWidth, -1);
        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        rootLayout.addView(sideLayout, layoutParams2);

        // 30dp of vertical padding and 10dp of horizontal padding enlarge each button's touch
        // area.
        int verticalPadding = dpToPx(30, density);

        int horizontalPadding = dpToPx(10, density);
        takeButton.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        closeButton.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        retakeButton.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);

        RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(
                -2, -2);

        RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(
                -2, -2);

        RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams(
                -2, -2);
        layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        layoutParams4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        layoutParams5.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);

        // All three buttons sit against the right edge: take is centered vertically, close is at
        // the top and retake is at the bottom.
        layoutParams3.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        layoutParams4.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);

        layoutParams5.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);

        rootLayout.addView(takeButton, layoutParams3);
        rootLayout.addView(closeButton, layoutParams4);
        rootLayout.addView(retakeButton, layoutParams5);

        // Width 0 with weight 1 gives each door exactly half of the door layout's width.
        LinearLayout.LayoutParams layoutParams6 = new LinearLayout.LayoutParams(
                0, -1, 1.0F);

        LinearLayout.LayoutParams layoutParams7 = new LinearLayout.LayoutParams(

                0, -1, 1.0F);

        doorLayout.addView(doorLeft, layoutParams6);
        doorLayout.addView(doorRight, layoutParams7);

        // Added last, so the doors cover every other view while they are visible.
        rootLayout.addView(doorLayout, new RelativeLayout.LayoutParams(

                -1, -1));
    }

    /**
     * Rounds to the nearest pixel. For example, 60dp at density 1.5 gives 90.5, which truncates to
     * 90.
     */
    private static int dpToPx(int dp, float density) {
        return (int) (dp * density + 0.5f);
    }

    private static void setButtonDrawable(ImageButton button,
                                          Drawable drawable) {
        if (drawable != null) {
            // Clears the default button background so only the image shows.
            button.setBackgroundColor(0);
            button.setImageDrawable(drawable);
        }
    }

    public final Drawable getDrawable(int index) {
        // Any index other than 1 falls back to 0, so the array is never indexed out of range.
        if (index != 1) {
            index = 0;
        }
        return pictureDrawables[index];
    }

    /**
     * Recycles every collected bitmap, skipping null entries. The list itself is left unchanged.
     */
    public final void recycleBitmaps() {
        ArrayList bitmapList = bitmaps;
        int i = 0;
        int count = bitmapList.size();
        while (i < count) {
            Bitmap bitmap = (Bitmap) bitmapList.get(i);
            if (bitmap != null) {
                bitmap.recycle();
            }
            i++;
        }
    }

    public final SurfaceView getSurfaceView() {
        return surfaceView;
    }

    public final ImageView getPreviewImage() {
        return previewImage;
    }

    public final RelativeLayout getPreviewContainer() {
        return previewContainer;
    }

    public final ImageButton getTakeButton() {
        return takeButton;
    }

    public final ImageButton getCloseButton() {
        return closeButton;
    }

    public final ImageButton getRetakeButton() {
        return retakeButton;
    }

    public final TextView getDoorLeft() {
        return doorLeft;
    }

    public final TextView getDoorRight() {
        return doorRight;
    }

    public final LinearLayout getDoorLayout() {
        return doorLayout;
    }

    public final RelativeLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * Recomputes the 60dp side panel width from the current display density.
     */
    public final int getMarginPx() {
        float density = this.activity.getResources().getDisplayMetrics().density;
        return dpToPx(60, density);
    }
}
