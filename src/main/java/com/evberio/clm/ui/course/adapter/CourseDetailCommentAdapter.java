/*
 * Binds each discussion comment to a row showing avatar, name, date, rating and text, with a
 * toggle that folds long text to three lines. The first time a comment is bound, its text is laid
 * out with a high line limit and measured after layout through post. The result is cached as a
 * ContentLineBean in the comment's obj field, so later binds reuse it instead of measuring again.
 * initDiscussView shows or hides the toggle from that cached state, and setDiscussView applies the
 * line limit and button label for the open or folded state.
 */
package com.evberio.clm.ui.course.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.junlebao.clm.R;
import com.evberio.clm.service.resource.entity.DiscussOneBean;
import com.evberio.clm.ui.base.CommonAdapter;
import com.evberio.clm.ui.base.ViewHolder;
import com.evberio.clm.ui.contacts.UserHeaderHelper;
import com.evberio.clm.ui.course.view.RatingView;

import java.util.List;

/**
 * 课程详情讨论区
 */
public class CourseDetailCommentAdapter extends CommonAdapter<DiscussOneBean> {

    public CourseDetailCommentAdapter(final Context context) {
        super(context);
    }

    public CourseDetailCommentAdapter(final Context context, final List<DiscussOneBean> data) {
        super(context, data);
    }

    @Override
    protected ViewHolder onCreateView(final int position, final ViewGroup parent) {
        final View view = View.inflate(getContext(), R.layout.item_course_detail_discuss, null);
        return new CommentHolder(view);
    }

    @Override
    protected void onBindView(final int position, final ViewHolder holder, final DiscussOneBean bean) {
        final CommentHolder discussHolder = (CommentHolder) holder;
        // Records which comment this recycled row now shows, so the deferred measurement below can
        // tell whether the row was rebound before it ran.
        discussHolder.boundBean = bean;
        UserHeaderHelper.displayUserHeaderWithUserId(getContext(), discussHolder.heardView, bean.userId,
                bean.imgPath);
        discussHolder.nameView.setText(bean.userName);
        discussHolder.timeView.setText(bean.createDate);
        discussHolder.gradeView.setRating(bean.grade);
        final TextView discussView = discussHolder.discussView, openBtn = discussHolder.openBtn;
        discussView.setText(bean.remark);

        // A ContentLineBean from an earlier bind already holds the measurement and the last open
        // or folded choice, so it is reused without measuring.
        if (bean.obj instanceof ContentLineBean) {
            initDiscussView(discussView, openBtn, (ContentLineBean) bean.obj);
        } else {
            // The limit is lifted so getLineCount reports the full text; the posted runnable runs
            // after layout, when the line count is known.
            discussView.setMaxLines(100);
            discussView.post(new Runnable() {
                @Override
                public void run() {
                    if (discussHolder.boundBean != bean) {
                        // The row now shows another comment, so this measurement is not for bean.
                        return;
                    }
                    ContentLineBean obj;
                    // Up to three lines fit the folded limit, so no toggle is needed: 3 lines
                    // gives (false, true). Four or more lines, e.g. 7, gives (true, false), which
                    // means it starts folded.
                    if (discussView.getLineCount() < 4) {
                        obj = new ContentLineBean(false, true);
                    } else {
                        obj = new ContentLineBean(true, false);
                    }
                    // Caching on the comment itself lets a recycled row restore the same state
                    // without another measurement.
                    bean.obj = obj;
                    initDiscussView(discussView, openBtn, obj);
                }
            });
        }
    }

    /**
     * 初始化展开/收缩按钮
     * 
     * @param discussView
     *            展开的文本控件
     * @param openBtn
     *            展开/收缩按钮
     * @param bean
     *            行数信息
     */
    final void initDiscussView(final TextView discussView, final TextView openBtn, final ContentLineBean bean) {
        if (!bean.isExcessed) {
            openBtn.setVisibility(android.view.View.GONE);
        } else {
            openBtn.setVisibility(android.view.View.VISIBLE);
            setDiscussView(bean.isOpen, discussView, openBtn);
            // The listener flips isOpen on the cached ContentLineBean, so the open or folded
            // choice stays with the comment after the row is recycled. It is set again on each
            // bind, so it always acts on the current row's views.
            openBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    bean.isOpen = !bean.isOpen;
                    setDiscussView(bean.isOpen, discussView, openBtn);
                }
            });
        }
    }

    /**
     * @param isOpen
     *            true为展开，false为收缩
     * @param discussView
     *            展开的文本控件
     * @param openBtn
     *            展开/收缩按钮
     */
    final void setDiscussView(final boolean isOpen, final TextView discussView, final TextView openBtn) {
        // 100 lines works as the unfolded limit, and 3 matches the fewer-than-4 test used when
        // measuring.
        if (isOpen) {
            discussView.setMaxLines(100);
            openBtn.setText(getContext().getString(R.string.fold));
        } else {
            discussView.setMaxLines(3);
            openBtn.setText(getContext().getString(R.string.expand));
        }
    }

    static class CommentHolder extends ViewHolder {
        public TextView nameView;
        public ImageView heardView;
        public TextView timeView;
        public RatingView gradeView;
        public TextView openBtn;
        public TextView discussView;
        /**
         * Set in onBindView and compared by identity in the posted measurement.
         */
        DiscussOneBean boundBean;

        public CommentHolder(final View view) {
            super(view);
            heardView = (ImageView) view.findViewById(R.id.iv_ada_coursedetail_discuss);
            nameView = (TextView) view.findViewById(R.id.tvname_ada_discuss);
            discussView = (TextView) view.findViewById(R.id.tvcontent_ada_discuss);
            timeView = (TextView) view.findViewById(R.id.tvtime_ada_discuss);
            gradeView = (RatingView) view.findViewById(R.id.course_discuss_rating);
            openBtn = (TextView) view.findViewById(R.id.tv_ada_discuss);
        }
    }

    /**
     * isExcessed says whether the text needed more than three lines; isOpen holds the current
     * unfolded state and is changed by the toggle.
     */
    static class ContentLineBean {
        public boolean isExcessed;
        public boolean isOpen;

        public ContentLineBean(final boolean isExcessed, final boolean isOpen) {
            this.isExcessed = isExcessed;
            this.isOpen = isOpen;
        }
    }

}
