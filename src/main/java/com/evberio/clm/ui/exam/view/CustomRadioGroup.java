package com.evberio.clm.ui.exam.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evberio.clm.core.utils.ViewUtils;

/**
 * <p>This class is used to create a multiple-exclusion scope for a set of question.
 * Selecting one question in a group unselects the other question in the group.
 * The item is uncheck again by selecting other question in the group.</p>
 *
 * <p>A CustomRadioGroup is used by filling it with one or more question
 * types and setting the desired layout. To take advantage of this class, you
 * must use this class as the layout and place
 * other question inside it.</p>
 * @className: CustomRadioGroup
 */
public class CustomRadioGroup extends LinearLayout {
    private OnCheckedChangeListener mOnCheckedChangeListener;
    private PassThroughHierarchyChangeListener mPassThroughListener;
    /**
     * Listener attached to every child question to track its checked state.
     */
    CompoundView.OnCheckedChangeListener mChildOnCheckedChangeListener;

    /**
     * Id of the currently checked question, -1 when nothing is checked.
     */
    int mCheckedId = -1;
    /**
     * Set while the group itself changes a child's checked state, to prevent recursion.
     */
    boolean mProtectFromCheckedChange = false;

    public CustomRadioGroup(Context context) {
        super(context);
        // Only the group created in code is forced vertical; an inflated group keeps its XML
        // orientation, and LinearLayout's default is horizontal.
        setOrientation(VERTICAL);
        init();
    }

    public CustomRadioGroup(Context context, AttributeSet attrs) {
        super(context,attrs);
        init();
    }

    private void init() {
        mChildOnCheckedChangeListener = new CheckedStateTracker();
        mPassThroughListener = new PassThroughHierarchyChangeListener(this);
        // This must call super directly, because the override below only stores the listener and
        // would never install the pass-through one.
        super.setOnHierarchyChangeListener(mPassThroughListener);
    }

    /**
     * Do not call super here: it would replace the pass-through listener, and new children would
     * no longer be wired to the group.
     */
    @Override
    public void setOnHierarchyChangeListener(OnHierarchyChangeListener listener) {
        // the user listener is delegated to our pass-through listener
        mPassThroughListener.mOnHierarchyChangeListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // checks the appropriate radio button as requested in the XML file
        if (mCheckedId != -1) {
            // The flag makes the tracker ignore the change this call causes; listeners then hear
            // of it once, through setCheckedId.
            mProtectFromCheckedChange = true;
            setCheckedStateForView(mCheckedId, true);
            mProtectFromCheckedChange = false;
            setCheckedId(mCheckedId);
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child instanceof CompoundView) {
            final CompoundView button = (CompoundView) child;
            // A child that arrives already checked becomes the selection, so the most recently
            // added checked child wins.
            if (button.isChecked()) {
                // Held while the old child is unchecked, so its callback returns early instead of
                // re-entering the tracker.
                mProtectFromCheckedChange = true;
                if (mCheckedId != -1) {
                    setCheckedStateForView(mCheckedId, false);
                }
                mProtectFromCheckedChange = false;
                setCheckedId(button.getId());
            }
        }

        super.addView(child, index, params);
    }

    /**
     * <p>Sets the selection to the question whose identifier is passed in
     * parameter. Using -1 as the selection identifier clears the selection;
     * such an operation is equivalent to invoking {@link #clearCheck()}.</p>
     *
     * @param id the unique id of the question to select in this group
     *
     * @see #getCheckedRadioButtonId()
     * @see #clearCheck()
     */
    public void check(int id) {
        // don't even bother
        if (id != -1 && (id == mCheckedId)) {
            return;
        }

        if (mCheckedId != -1) {
            mProtectFromCheckedChange = true;
            setCheckedStateForView(mCheckedId, false);
            mProtectFromCheckedChange = false;
        }

        if (id != -1) {
            setCheckedStateForView(id, true);
        }

        setCheckedId(id);
    }

    /**
     * Notifies the listener on every call, even when the id is unchanged.
     */
    final void setCheckedId(int id) {
        mCheckedId = id;
        if (mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.onCheckedChanged(this, mCheckedId);
        }
    }

    /**
     * Ids that are not found, or that are not a CompoundView, are ignored. findViewById searches
     * the whole subtree, not only direct children.
     */
    final void setCheckedStateForView(int viewId, boolean checked) {
        View checkedView = findViewById(viewId);
        if (checkedView != null && checkedView instanceof CompoundView) {
            ((CompoundView) checkedView).setChecked(checked);
        }
    }

    /**
     * <p>Returns the identifier of the selected radio button in this group.
     * Upon empty selection, the returned value is -1.</p>
     *
     * @return the unique id of the selected radio button in this group
     *
     * @see #check(int)
     * @see #clearCheck()
     *
     */
    public int getCheckedRadioButtonId() {
        return mCheckedId;
    }

    /**
     * <p>Clears the selection. When the selection is cleared, no radio button
     * in this group is selected and {@link #getCheckedRadioButtonId()} returns
     * -1.</p>
     *
     * @see #check(int)
     * @see #getCheckedRadioButtonId()
     */
    public void clearCheck() {
        // Unchecks the current child and reports -1 to the listener.
        check(-1);
    }

    /**
     * <p>Register a callback to be invoked when the checked radio button
     * changes in this group.</p>
     *
     * @param listener the callback to call on checked state change
     */
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    @Override
    protected LinearLayout.LayoutParams generateDefaultLayoutParams() {
        // Both dimensions wrap. LinearLayout would otherwise give vertical children match_parent
        // width.
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }
    @Override
    public  LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Group-specific params let inflated children omit layout_width or layout_height without
        // the base class throwing.
        return new CustomRadioGroup.LayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Params of any other type fail this check, and ViewGroup converts them before the child
        // is added.
        return p instanceof LayoutParams;
    }

    /**
     * <p>Interface definition for a callback to be invoked when the checked
     * question in this group changes.</p>
     */
    public interface OnCheckedChangeListener {

        /**
         * <p>Called when the checked question has changed. When the
         * selection is cleared, checkedId is -1.</p>
         *
         * @param group the group in which the checked question has changed
         * @param checkedId the unique identifier of the newly checked question
         */
        public void onCheckedChanged(CustomRadioGroup group, int checkedId);
    }

    /**
     * Runs for a change reported by any wired child, whatever isChecked is. The previously
     * selected child is unchecked and the reporting child becomes the selection.
     */
    private class CheckedStateTracker implements CompoundView.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundView buttonView,
                                     boolean isChecked) {
            // prevents from infinite recursion
            if (mProtectFromCheckedChange) {
                return;
            }

            // Guards against the previous child's uncheck callback re-entering this method.
            mProtectFromCheckedChange = true;
            if (mCheckedId != -1) {
                setCheckedStateForView(mCheckedId, false);
            }
            mProtectFromCheckedChange = false;

            int id = buttonView.getId();
            setCheckedId(id);
        }
    }

    /**
     * <p>Layout parameters for the children of a CustomRadioGroup; missing
     * width or height default to WRAP_CONTENT.</p>
     */
    public static class LayoutParams extends LinearLayout.LayoutParams {


        /**
         * Creates a new set of layout parameters with the specified width
         * and height.
         *
         * @param width  the width, either {@link #FILL_PARENT},
         *               {@link #WRAP_CONTENT} or a fixed size in pixels
         * @param height the height, either {@link #FILL_PARENT},
         *               {@link #WRAP_CONTENT} or a fixed size in pixels
         */
        public LayoutParams(int width, int height) {
            super(width, height);
        }

        /**
         * Creates a new set of layout parameters with the specified width, height
         * and weight.
         *
         * @param width  the width, either {@link #FILL_PARENT},
         *               {@link #WRAP_CONTENT} or a fixed size in pixels
         * @param height the height, either {@link #FILL_PARENT},
         *               {@link #WRAP_CONTENT} or a fixed size in pixels
         * @param weight the weight
         */
        public LayoutParams(int width, int height, float weight) {
            super(width, height, weight);
        }

        /**
         * Copy constructor. Clones the width, height, weight, gravity, margins, layout, and position
         * of the source.
         *
         * @param p The layout parameters to copy from.
         */
        public LayoutParams(android.view.ViewGroup.LayoutParams p) {
            super(p);
        }

        /**
         * Copy constructor. Clones the width, height, weight, gravity, margins, layout, and position
         * of the source.
         *
         * @param source The layout parameters to copy from.
         */
        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        /**
         * Missing width or height falls back to WRAP_CONTENT, where the base implementation would
         * throw.
         */
        @Override
        protected void setBaseAttributes(TypedArray a,
                                         int widthAttr, int heightAttr) {

            if (a.hasValue(widthAttr)) {
                width = a.getLayoutDimension(widthAttr, "layout_width");
            } else {
                width = WRAP_CONTENT;
            }

            if (a.hasValue(heightAttr)) {
                height = a.getLayoutDimension(heightAttr, "layout_height");
            } else {
                height = WRAP_CONTENT;
            }
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }
    }

    /**
     * <p>Wires added child questions to the group and forwards hierarchy
     * events to the user's listener.</p>
     */
    static class PassThroughHierarchyChangeListener implements
            ViewGroup.OnHierarchyChangeListener {
        final CustomRadioGroup radioGroup;
        ViewGroup.OnHierarchyChangeListener mOnHierarchyChangeListener;


        PassThroughHierarchyChangeListener(CustomRadioGroup group){
            this.radioGroup = group;
        }

        @Override
        public void onChildViewAdded(View parent, View child) {
            // Only CompoundView children of this group are wired to the tracker. Every child, of
            // any type, is still passed on to the user listener.
            if (parent == radioGroup && child instanceof CompoundView) {
                int id = child.getId();
                // generates an id if it's missing
                if (id == View.NO_ID) {
                    // Selection is tracked and looked up by id, so a child with NO_ID could never
                    // be found by setCheckedStateForView.
                    id = ViewUtils.generateViewId();
                    child.setId(id);
                }
                ((CompoundView) child).setOnCheckedChangeWidgetListener(
                        radioGroup.mChildOnCheckedChangeListener);
            }

            if (mOnHierarchyChangeListener != null) {
                mOnHierarchyChangeListener.onChildViewAdded(parent, child);
            }
        }

        @Override
        public void onChildViewRemoved(View parent, View child) {
            // Detached so a removed child can no longer change this group's selection.
            if (parent == radioGroup && child instanceof CompoundView) {
                ((CompoundView) child).setOnCheckedChangeWidgetListener(null);
            }

            if (mOnHierarchyChangeListener != null) {
                mOnHierarchyChangeListener.onChildViewRemoved(parent, child);
            }
        }
    }
}
