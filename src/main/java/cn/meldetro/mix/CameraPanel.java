/*
 * Controls the camera screen's buttons and photo preview, using the views that the camera
 * activity's CameraWindow built. The constructor hides the retake button and the preview image.
 * setPhotoMode then switches between the capture layout and the review layout. setPreviewVisible
 * shows the preview, hides it at once, or runs a translate animation on it.
 */
package cn.meldetro.mix;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.meldetro.uploadSdk.MkxActivityCamera;

public final class CameraPanel {
    /**
     * Public so other classes in the package can reach the activity and its window.
     */
    public MkxActivityCamera camera;

    private ImageButton takeButton;

    private View closeButton;

    private View retakeButton;

    private ImageView previewImage;
    /**
     * Public because ViewRemover removes views from this container.
     */
    public RelativeLayout previewContainer;

    public CameraPanel(MkxActivityCamera camera) {
        this.camera = camera;

        previewImage = this.camera.drWindow.getPreviewImage();
        previewContainer = this.camera.drWindow.getPreviewContainer();

        closeButton = this.camera.drWindow.getCloseButton();
        retakeButton = this.camera.drWindow.getRetakeButton();
        takeButton = this.camera.drWindow.getTakeButton();

        retakeButton.setVisibility(View.INVISIBLE);
        previewImage.setVisibility(View.INVISIBLE);
    }

    /**
     * A null drawable is ignored, which leaves the button's current image in place.
     */
    private static void setButtonDrawable(ImageButton button, Drawable drawable) {
        if (drawable != null) {
            button.setImageDrawable(drawable);
        }
    }

    /**
     * In photo mode the take button shows the window's second drawable (built from the next
     * images) and retake replaces close. Outside photo mode it is the reverse, with the take
     * images and the close button shown.
     */
    public final void setPhotoMode(boolean photoMode) {
        if (photoMode) {
            setButtonDrawable(takeButton, camera.drWindow.getDrawable(1));
            closeButton.setVisibility(View.INVISIBLE);
            retakeButton.setVisibility(View.VISIBLE);
        } else {
            setButtonDrawable(takeButton, camera.drWindow.getDrawable(0));
            closeButton.setVisibility(View.VISIBLE);
            retakeButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * When visible is false, flag picks an immediate hide (true) or the animated path (false).
     */
    public final void setPreviewVisible(boolean visible, boolean flag) {
        if (visible) {
            previewImage.setVisibility(View.VISIBLE);
        } else if (!flag) {
            // The same Animation object is handed to ViewAnimation twice.
            Animation animation = MkxCore.createTranslateAnimation(0.0F, -1.0F, 250);

            ViewAnimation viewAnimation = new ViewAnimation(false);

            View animatedView = previewImage;

            viewAnimation.animate(animatedView, animation, animation).start();
        } else {
            previewImage.setVisibility(View.INVISIBLE);
        }
    }
}
