package com.evberio.clm.ui.home.adapter;

import android.view.View;

import com.evberio.clm.ui.base.ViewHolder;

/**
 * Holder for the separator rows of the "me" list, which have nothing to bind.
 */
class EmptyHolder extends ViewHolder
{
    /**
     * Keeps the owning adapter.
     */
    final MyAdapter adapter;

    public EmptyHolder(MyAdapter adapter, View convertView)
    {
        super(convertView);
        this.adapter = adapter;
    }

}
