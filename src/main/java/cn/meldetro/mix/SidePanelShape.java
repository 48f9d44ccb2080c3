package cn.meldetro.mix;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.shapes.Shape;
import android.view.View;

/**
 * Background of the 60 dp button column on the right: dark, with a 1 px edge on its left.
 */
public final class SidePanelShape extends Shape {
    private View view;

    public SidePanelShape(View view) {
        this.view = view;
    }

    @Override
    public final void draw(Canvas canvas, Paint paint) {
        Paint fill = new Paint();
        fill.setColor(0xDD000000);
        canvas.drawRect(new Rect(0, 0, this.view.getWidth(), this.view.getHeight()), fill);

        fill.setColor(-13421773);
        canvas.drawRect(new Rect(0, 0, 1, this.view.getHeight()), fill);
    }
}
