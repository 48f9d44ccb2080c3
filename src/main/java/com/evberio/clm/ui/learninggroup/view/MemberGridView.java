/*
 * A header-capable grid for group members that lets a tap end the member adapter's delete mode. It
 * keeps a reference to the adapter when that adapter is a GroupMemberAdapter. On each touch-down
 * it checks which cell is under the finger before the touch reaches the children.
 */
package com.evberio.clm.ui.learninggroup.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListAdapter;

import com.evberio.clm.ui.learninggroup.adapter.GroupMemberAdapter;
import com.evberio.clm.ui.view.HeaderGridView;

public class MemberGridView extends HeaderGridView {
    private GroupMemberAdapter mGroupMemberAdapter;

    public MemberGridView(Context context) {
        super(context);
    }

    public MemberGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only the down event is checked; later events of the same gesture go through the normal
        // interception path.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // pointToPosition returns -1 when the point is over no item, such as empty space below
            // the last cell.
            int position = pointToPosition((int) ev.getX(), (int) ev.getY());

            if ((position == 0 || position == -1) && mGroupMemberAdapter != null && mGroupMemberAdapter.isDeleteMode()) {
                mGroupMemberAdapter.exitDeleteMode();
                // Returning true claims the gesture, so the touched child gets no click and the
                // tap only leaves delete mode.
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }


    @Override
    public void setAdapter(ListAdapter adapter) {
        // Another adapter type leaves the previous GroupMemberAdapter reference in place.
        if (adapter instanceof GroupMemberAdapter) {
            mGroupMemberAdapter = (GroupMemberAdapter) adapter;
        }
        super.setAdapter(adapter);
    }

}
