/*
 * The image getter ignores each img source and returns a fresh BlankDrawable whose bounds set the
 * blank's width and height, so each tag becomes an ImageSpan holding that drawable.
 * getImageItemInfoList reads the spans back once a layout exists and maps each span's start offset
 * through the Layout to a rectangle. Padding offsets move that rectangle from layout to view
 * coordinates.
 */
package com.evberio.clm.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.junlebao.clm.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * TextView for HTML question text in which every <img> tag marks a fill-in blank. A blank is drawn
 * as an underlined gap R.dimen.filling_width wide, and getImageItemInfoList reports where each
 * blank lies in this view, in text order, so input views can be placed over them.
 */
public class RichTextView extends TextView {

    public RichTextView(Context context) {
        super(context);
    }

    public RichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RichTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setRichText(String html) {
        // A null html becomes empty text instead of reaching Html.fromHtml.
        setText(Html.fromHtml(html == null ? "" : html, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                // The color is captured at parse time, so a later setTextColor does not recolor
                // blanks already created.
                Drawable blank = new BlankDrawable(getCurrentTextColor());
                // ImageSpan reserves space from the drawable's bounds, so they are set here. The
                // height is getLineHeight at parse time.
                blank.setBounds(0, 0, (int) getResources().getDimension(R.dimen.filling_width), getLineHeight());
                return blank;
            }
        }, null));
    }

    /**
     * Positions of the blanks in this view's coordinates; empty until the text is laid out.
     */
    public List<ItemInfo> getImageItemInfoList() {
        List<ItemInfo> list = new ArrayList<>();
        Layout layout = getLayout();
        // Text that is not Spanned has no blanks and also yields an empty list.
        if (layout == null || !(getText() instanceof Spanned)) {
            return list;
        }
        final Spanned text = (Spanned) getText();
        ImageSpan[] spans = text.getSpans(0, text.length(), ImageSpan.class);
        // Sorting by start offset puts the list in text order whatever order getSpans returns.
        Arrays.sort(spans, new Comparator<ImageSpan>() {
            @Override
            public int compare(ImageSpan a, ImageSpan b) {
                return text.getSpanStart(a) - text.getSpanStart(b);
            }
        });
        // Added to layout coordinates to get view coordinates; getCompoundPaddingLeft also counts
        // a left compound drawable.
        final int offsetLeft = getCompoundPaddingLeft();
        final int offsetTop = getExtendedPaddingTop();
        for (ImageSpan span : spans) {
            int start = text.getSpanStart(span);
            int line = layout.getLineForOffset(start);
            Rect bounds = span.getDrawable().getBounds();
            ItemInfo info = new ItemInfo();
            // Example: a blank starting at x 120 with 16 px left offset has left 136 and, if it is
            // 200 px wide, right 336.
            info.left = layout.getPrimaryHorizontal(start) + offsetLeft;
            info.right = info.left + bounds.width();
            // Top and bottom come from the whole line, not the drawable, so the rectangle covers
            // the line's full height.
            info.top = layout.getLineTop(line) + offsetTop;
            info.bottom = layout.getLineBottom(line) + offsetTop;
            list.add(info);
        }
        return list;
    }

    public static class ItemInfo {
        public float left;
        public float top;
        public float right;
        public float bottom;
    }

    /**
     * Empty gap with a line along its bottom.
     */
    private static class BlankDrawable extends Drawable {

        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        BlankDrawable(int color) {
            mPaint.setColor(color);
            mPaint.setStrokeWidth(2f);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            // The line sits one pixel above the bottom edge, so the 2 px stroke, centered on it,
            // stays within the bounds.
            canvas.drawLine(bounds.left, bounds.bottom - 1, bounds.right, bounds.bottom - 1, mPaint);
        }

        @Override
        public void setAlpha(int alpha) {
            mPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            mPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Most of the gap is left undrawn, so the text's background shows through.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
