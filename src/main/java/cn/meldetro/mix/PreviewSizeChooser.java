/*
 * Chooses camera picture and preview sizes by aspect ratio and applies them to the camera
 * parameters. configure first drops preview sizes that exceed the given bounds. It then picks a
 * picture size close to 16:9, falling back to 4:3, and a preview size with the same aspect as that
 * picture. When both are found, they are set and a PictureSizeTask carrying the picture dimensions
 * runs on the UI thread.
 */
package cn.meldetro.mix;

import android.hardware.Camera;
import android.view.SurfaceView;

import cn.meldetro.uploadSdk.MkxActivityCamera;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class PreviewSizeChooser {
    SurfaceView surfaceView;

    private Camera.Size previewSize;

    private Camera.Size pictureSize;

    MkxActivityCamera camera;

    public PreviewSizeChooser(MkxActivityCamera camera) {
        this.camera = camera;

        surfaceView = camera.drWindow.getSurfaceView();
    }

    // Picks the largest size matching the first ratio that has any match, else the first size
    private static Camera.Size chooseSize(List<Camera.Size> sizes, ArrayList<AspectRatio> params) {
        Camera.Size desiredSize = null;
        int bestIndex = -1;

        Iterator<AspectRatio> it = params.iterator();
        while (it.hasNext()) {
            AspectRatio param = it.next();

            float aspectRatio = param.ratio;
            float tolerance = param.tolerance;
            // Reset for each ratio, so a match found under an earlier ratio is never mixed with
            // scores from a later one.
            bestIndex = -1;
            int bestScore = 0;
            for (int i = 0; i < sizes.size(); i++) {
                Camera.Size size = sizes.get(i);
                int score = size.height + size.width;

                float diff = (float) size.width / size.height - aspectRatio;

                if (diff < 0) {
                    diff = -diff;
                }

                boolean isValid = diff <= tolerance;
                if (isValid && score > bestScore) {
                    bestScore = score;
                    bestIndex = i;
                }

            }

            // The first ratio with any match ends the search, so an earlier ratio outranks a
            // larger size under a later one.
            if (bestIndex >= 0) {
                break;
            }
        }

        if (bestIndex >= 0) {
            desiredSize = sizes.get(bestIndex);
        } else if (sizes.size() > 0) {
            desiredSize = sizes.get(0);
        }

        return desiredSize;
    }

    public final void configure(Camera.Parameters parameters, int maxWidth, int maxHeight) {
        List<Camera.Size> supportedPictureSizes = parameters.getSupportedPictureSizes();

        List<Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();

        // Removes entries from the list that the parameters returned, so later steps only see
        // sizes within maxWidth x maxHeight.
        Iterator<Camera.Size> iterator2 = supportedPreviewSizes.iterator();
        while (iterator2.hasNext()) {
            Camera.Size size = iterator2.next();
            if ((size.width > maxWidth) || (size.height > maxHeight)) {
                iterator2.remove();
            }
        }

        ArrayList<AspectRatio> params = new ArrayList<>();
        // Exact 16:9 first, then 16:9 within 0.13, then the same two tries for 4:3.
        params.add(new AspectRatio((float) 1.7777778f, 0.0f));
        params.add(new AspectRatio((float) 1.7777778f, 0.13f));
        params.add(new AspectRatio((float) 1.3333334f, 0.0f));
        params.add(new AspectRatio((float) 1.3333334f, 0.13f));
        pictureSize = chooseSize(supportedPictureSizes, params);

        Camera.Size textureSize = pictureSize;
        float previewAspect = (float) textureSize.width / textureSize.height;

        ArrayList<AspectRatio> previewParams = new ArrayList<>();
        // The preview aspect follows the chosen picture, exact first and then within 0.1, so the
        // preview shows the same framing as the captured photo.
        previewParams.add(new AspectRatio(previewAspect, 0.0f));
        previewParams.add(new AspectRatio(previewAspect, 0.1f));

        previewSize = chooseSize(supportedPreviewSizes, previewParams);

        if ((pictureSize != null) && (previewSize != null)) {
            parameters.setPictureSize(pictureSize.width, pictureSize.height);

            parameters.setPreviewSize(previewSize.width, previewSize.height);

            int width = pictureSize.width;
            int height = pictureSize.height;
            PictureSizeTask action = new PictureSizeTask(this, width, height);
            // Posted to the UI thread because the task receives the picture dimensions, presumably
            // to change views.
            camera.runOnUiThread(action);
        }
    }
}
