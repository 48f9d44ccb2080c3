/*
 * Background shape for the camera overlay. It computes a centered card-shaped window with a 5:3
 * ratio in the preview area. It shades everything around that window and draws a one-pixel border
 * just outside it. The preview area is the view minus the 60dp side panel, and a 20dp margin is
 * kept on each side of the card.
 */
package cn.meldetro.mix;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.shapes.Shape;
import android.view.View;

public final class CropOverlayShape extends Shape {
    private View view;

    private int sideWidth;

    private int margin;

    public CropOverlayShape(View view) {
        this.view = view;

        float density = this.view.getResources().getDisplayMetrics().density;

        // Must match the side panel width used in CameraWindow, or the shading would spill under
        // the panel or leave a gap.
        this.sideWidth = MkxCore.dpToPx(60, density);

        this.margin = MkxCore.dpToPx(20, density);
    }

    // Fills the area of bounds that lies outside item
    private static void fillAround(Canvas canvas, Rect bounds, Rect item, int color) {
        Paint paint = new Paint();
        paint.setColor(color);

        // Draws top and bottom strips across the full width, then left and right strips limited to
        // the item's height, so no area is painted twice.
        canvas.drawRect(new Rect(bounds.left, bounds.top, bounds.right, item.top), paint);

        canvas.drawRect(new Rect(bounds.left, item.bottom, bounds.right, bounds.bottom), paint);

        canvas.drawRect(new Rect(bounds.left, item.top, item.left, item.bottom), paint);

        canvas.drawRect(new Rect(item.right, item.top, bounds.right, item.bottom), paint);
    }

    @Override
    public final void draw(Canvas canvas, Paint paint) {
        // For example, a 1280x720 view at density 1 gives width 1280-60-40=1180 and height
        // 720-40=680.
        int width = (this.view.getWidth() - this.sideWidth) - (this.margin * 2);
        int height = this.view.getHeight() - (this.margin * 2);

        double cardRatio = 5.0d / 3.0d;
        double previewRatio = ((double) width) / ((double) height);

        Rect cardRect;

        // A wider area fits the card to the height. In the example, 1180/680≈1.735 exceeds 1.667,
        // so the card is 1133x680 at x=(1180-1133)/2+20=43 and y=20. A narrower area fits the card
        // to the width and centers it vertically.
        if (previewRatio > cardRatio) {
            cardRect = new Rect(0, 0, (int) ((((double) height) * cardRatio) + 0.5d), height);
            cardRect.offset(((width - cardRect.width()) / 2) + this.margin, this.margin);
        } else {
            cardRect = new Rect(0, 0, width, (int) ((((double) width) / cardRatio) + 0.5d));
            cardRect.offset(this.margin, ((height - cardRect.height()) / 2) + this.margin);
        }

        Rect previewRect = new Rect(0, 0, this.view.getWidth() - this.sideWidth, this.view.getHeight());

        Rect borderRect = new Rect(cardRect);
        // Growing the card by one pixel on every side and filling around the card within it leaves
        // exactly a one-pixel ring.
        borderRect.inset(-1, -1);

        // The first call shades the preview area outside the card. The second draws the border
        // ring in a different color.
        fillAround(canvas, previewRect, cardRect, 2004318071);
        fillAround(canvas, borderRect, cardRect, -13421773);
    }
}
