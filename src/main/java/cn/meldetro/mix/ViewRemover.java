/*
 * Completion listener that hides a view and then detaches it from the camera panel's preview
 * container.
 */
package cn.meldetro.mix;

import android.view.View;

public final class ViewRemover implements CompletionListener {
    private CameraPanel panel;

    private final View view;

    public ViewRemover(CameraPanel panel, View view) {
        this.panel = panel;
        this.view = view;
    }

    @Override
    public final void removeView() {
        // Hiding comes before removal, so the view does not show again in the moment before it is
        // detached.
        view.setVisibility(View.INVISIBLE);
        panel.previewContainer.removeView(view);
    }
}
