/*
 * Text label whose background and text color follow an integer status. The status is used as an
 * index into two parallel lists of resource ids, given either to the list constructor or to
 * initTagView.
 */
package com.evberio.clm.ui.exam.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.List;

public class TagView extends TextView {
    private List<Integer> mBackgroundResIds;
    private List<Integer> mTextColorResIds;
    private int mStatus;
    /**
     * Cached in init by every constructor, and used to resolve color resource ids into color
     * values.
     */
    private Resources res;

    public TagView(final Context context) {
        super(context);
        init();
    }

    public TagView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TagView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    /**
     * Delegates to the one-argument constructor so that init still runs before the lists are
     * stored.
     */
    public TagView(final Context context, final List<Integer> backgroundResIds, final List<Integer> textColorResIds) {
        this(context);
        mBackgroundResIds = backgroundResIds;
        mTextColorResIds = textColorResIds;
    }

    private void init() {
        res = getContext().getResources();
    }

    public int getStatus() {
        return mStatus;
    }

    /**
     * Replacing the lists does not restyle the view; the new entries apply only from the next
     * setStatus call.
     */
    public void initTagView(List<Integer> backgroundResIds, List<Integer> textColorResIds){
        this.mBackgroundResIds = backgroundResIds;
        this.mTextColorResIds = textColorResIds;

    }

    /**
     * Without lists, only the status value is stored. For example, with three background ids,
     * status 5 uses index 2.
     */
    public void setStatus(int status) {
        mStatus = status;
        // statuses beyond the list use its last entry
        if (mBackgroundResIds != null && mBackgroundResIds.size() > 0) {
            int backgroundcount = mBackgroundResIds.size() - 1;
            if (backgroundcount < mStatus) {
                setBackgroundResource(mBackgroundResIds.get(backgroundcount));
            } else {
                setBackgroundResource(mBackgroundResIds.get(mStatus));
            }
        }
        if (mTextColorResIds != null && mTextColorResIds.size() > 0) {
            int textColorCount = mTextColorResIds.size() - 1;
            if (textColorCount < mStatus) {
                setTextColor(res.getColor(mTextColorResIds.get(textColorCount)));
            } else {
                setTextColor(res.getColor(mTextColorResIds.get(mStatus)));
            }
        }
    }


}
