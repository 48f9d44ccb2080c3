/*
 * Keeps one list row's inflated view and a cache of its children. An adapter calls get() with the
 * convertView it was handed, fills the row through the chained setters, and returns
 * getContainerView(). The holder stays attached to its own root view through the tag, so a
 * recycled row brings back its cache and needs no further lookups.
 */
package com.evberio.clm.ui.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row holder for BaseAdapter.getView: get() reuses the holder stored as convertView's tag, or
 * inflates layoutId, and child views are looked up once and cached by id.
 */
public class AdapterViewHolder {

    private final View mContainerView;
    private final SparseArray<View> mViews = new SparseArray<>();

    private AdapterViewHolder(Context context, int layoutId) {
        // Inflated with a null parent, so layout params on the layout's root element are not
        // applied.
        mContainerView = LayoutInflater.from(context).inflate(layoutId, null);
        mContainerView.setTag(this);
    }

    public static AdapterViewHolder get(Context context, View convertView, int layoutId) {
        // A convertView whose tag is missing or of another type is not reused, and a fresh row is
        // inflated instead.
        if (convertView != null && convertView.getTag() instanceof AdapterViewHolder) {
            return (AdapterViewHolder) convertView.getTag();
        }
        return new AdapterViewHolder(context, layoutId);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        // A missing id caches null, and null counts as a miss here, so the lookup is repeated on
        // every later call.
        if (view == null) {
            view = mContainerView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked, so asking for the wrong type, such as setText on an ImageView id,
        // fails with a ClassCastException in the caller.
        return (T) view;
    }

    public View getContainerView() {
        return mContainerView;
    }

    public AdapterViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public AdapterViewHolder setText(int viewId, int textRes) {
        TextView view = getView(viewId);
        view.setText(textRes);
        return this;
    }

    public AdapterViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public AdapterViewHolder setTag(int viewId, Object tag) {
        getView(viewId).setTag(tag);
        return this;
    }

    public AdapterViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }
}
