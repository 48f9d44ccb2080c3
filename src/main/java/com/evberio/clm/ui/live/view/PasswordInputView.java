/*
 * Draws a numeric password field as bordered cells, with a dot for each typed digit instead of the
 * text. init reads the cell count from android:maxLength and caps input with a LengthFilter of the
 * same size. onMeasure sizes the height for square cells. onTextChanged redraws and calls the
 * listener once an insert fills every cell. The selection is pinned to the end, so edits only
 * happen there.
 */
package com.evberio.clm.ui.live.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A password box drawn as a row of cells, one dot per typed digit. When the last cell is filled
 * the listener gets the whole password. The cell count is android:maxLength, 6 by default.
 */
public class PasswordInputView extends EditText {
    /**
     * Namespace used to read the standard maxLength attribute from the layout attributes.
     */
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    private static final int DEFAULT_LENGTH = 6;

    /**
     * Number of cells; it is also the input length cap and the length that fires the listener.
     */
    private int mPasswordLength = DEFAULT_LENGTH;
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private OnPasswordInputListener mOnPasswordInputListener;

    public interface OnPasswordInputListener {
        void onInputFinish(String password);
    }

    public PasswordInputView(Context context) {
        super(context);
        init(null);
    }

    public PasswordInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public PasswordInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // A view created from code has no attributes, so the default of 6 stays.
        if (attrs != null) {
            mPasswordLength = attrs.getAttributeIntValue(ANDROID_NS, "maxLength", DEFAULT_LENGTH);
        }
        float density = getResources().getDisplayMetrics().density;
        mBorderPaint.setStyle(Paint.Style.STROKE);
        // A stroke of one dp, e.g. 3 px at density 3.
        mBorderPaint.setStrokeWidth(density);
        mBorderPaint.setColor(Color.GRAY);
        mDotPaint.setStyle(Paint.Style.FILL);
        mDotPaint.setColor(Color.BLACK);
        setBackgroundColor(Color.WHITE);
        setCursorVisible(false);
        setLongClickable(false);
        setTextIsSelectable(false);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // Keeps the text from growing past the cell count, so onDraw never draws a dot outside the
        // box; this replaces any filters set earlier.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(mPasswordLength)});
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Square cells, but never taller than 56dp.
        int width = getMeasuredWidth();
        // Example: a width of 600 px and 6 cells gives 100 px; at density 3 the cap is 168 px, so
        // the height is 100.
        int height = Math.min(width / mPasswordLength, (int) (56 * getResources().getDisplayMetrics().density));
        setMeasuredDimension(width, Math.max(height, getSuggestedMinimumHeight()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The typed text itself is never drawn, only the cells and dots.
        float half = mBorderPaint.getStrokeWidth() / 2;
        int width = getWidth();
        int height = getHeight();
        float cellWidth = (float) width / mPasswordLength;
        // Inset by half the stroke so the outer border is drawn fully inside the view.
        mRect.set(half, half, width - half, height - half);
        canvas.drawRect(mRect, mBorderPaint);
        for (int i = 1; i < mPasswordLength; i++) {
            // Dividers between the cells; i starts at 1 so the outer edges aren't drawn twice.
            canvas.drawLine(cellWidth * i, 0, cellWidth * i, height, mBorderPaint);
        }
        int length = getText() == null ? 0 : getText().length();
        // Example: 100 px cells and a 100 px height give dots of radius 12.5 px, centred in each
        // filled cell.
        float radius = Math.min(cellWidth, height) / 8;
        for (int i = 0; i < length; i++) {
            canvas.drawCircle(cellWidth * i + cellWidth / 2, height / 2f, radius, mDotPaint);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        invalidate();
        // Fires only when an insert makes the text full, e.g. typing the sixth digit; deletions
        // and cleanPassword never fire it.
        if (text.length() == mPasswordLength && lengthAfter > lengthBefore && mOnPasswordInputListener != null) {
            mOnPasswordInputListener.onInputFinish(text.toString());
        }
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        // Keeps the caret at the end, so digits are always added and deleted there.
        int length = getText() == null ? 0 : getText().length();
        // Any other caret or selection is moved to the end; setSelection brings this method back
        // with both values at the end, and that call reaches super.
        if (selStart != length || selEnd != length) {
            setSelection(length);
            return;
        }
        super.onSelectionChanged(selStart, selEnd);
    }

    public void setOnPasswordInputListener(OnPasswordInputListener onPasswordInputListener) {
        mOnPasswordInputListener = onPasswordInputListener;
    }

    public void cleanPassword() {
        // Empties the cells; onTextChanged redraws them without calling the listener.
        setText("");
    }
}
