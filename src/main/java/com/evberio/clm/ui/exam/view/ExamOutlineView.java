/*
 * Shows an exam outline: a ListView of the paper's headings under a blank spacer and a header with
 * the paper title and either the score or the count from setNoAnswerCount, plus a bottom button
 * whose text follows the UI status. setExamBean must run first; it fills the list, applies the
 * status and builds a new ExamOutlineAdapter. A button press either closes a hosting
 * ExamOutLineActivity with result HAND_PAPER or passes HAND_PAPER to the listener.
 */
package com.evberio.clm.ui.exam.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.junlebao.clm.R;
import com.evberio.clm.core.utils.SpannedUtils;
import com.evberio.clm.core.utils.ViewUtils;
import com.evberio.clm.service.exam.entity.ExamBean;
import com.evberio.clm.service.paper.entity.Heading;
import com.evberio.clm.service.paper.entity.PaperDetails;
import com.evberio.clm.service.paper.entity.QuestionsBean;
import com.evberio.clm.ui.exam.activity.ExamOutLineActivity;
import com.evberio.clm.ui.exam.adapter.ExamOutlineAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @类名: ExamOutlineView
 * @类描述: 考场大纲
 */
public class ExamOutlineView extends RelativeLayout {
    /**
     * 蓝色
     */
    private static final String BLUE = "#44BFF7";
    /**
     * UI -- 答卷
     */
    public static final int HAND_PAPER = 3;
    /**
     * UI -- 选择试题
     */
    public static final int SELECT_QUESTION = 2;
    /**
     * 试题大纲
     */
    private ListView mListView;
    /**
     * 考试试题集合
     */
    private List<Heading> mList;
    /**
     * 考试大纲Adapter
     */
    private ExamOutlineAdapter mExamOutlineAdapter;
    /**
     * 列表头部视图
     */
    private ViewGroup mRLHead;
    /**
     * 试卷标题
     */
    private TextView mTVTitle;
    /**
     * 考试分数
     */
    private TextView mTVScore;
    /**
     * 考试没答试题数量
     */
    private TextView mTvNoAnswerCount;
    /**
     * 考试是否通过
     */
    private boolean mIsExamPass;
    /**
     * 交卷
     */
    private TextView mTVHandPaper;

    /**
     * 考试UI状态
     */
    private int mStatus;
    /**
     * 考场大纲交卷和显示答案回调接口
     */
    OnHandPaperClickListener mOnHandPaperClickListener;

    /**
     * initView must come first, since initEvent sets a click handler on mTVHandPaper, which is
     * null until initView finds it.
     */
    public ExamOutlineView(Context context) {
        super(context);
        initView();
        initData();
        initEvent();
    }

    public ExamOutlineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        initData();
        initEvent();
    }

    public ExamOutlineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
        initData();
        initEvent();
    }

    /**
     * @方法名: initData
     * @方法描述： 初始化数据
     * @方法类型 void
     */
    private void initData() {
        // setExamBean only appends to this list and never clears it, so calling it twice lists the
        // headings twice.
        mList = new ArrayList<Heading>();
    }

    /**
     * @方法名: initEvent
     * @方法描述： 初始化事件
     * @方法类型 void
     */
    private void initEvent() {
        mTVHandPaper.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // When the context is an ExamOutLineActivity the press becomes its result and the
                // listener is skipped.
                Context context = getContext();

                //在ExamOutLineActivity中时返回结果并关闭，否则回调监听器
                if (context instanceof ExamOutLineActivity) {
                    ExamOutLineActivity activity = (ExamOutLineActivity) context;
                    activity.setResult(HAND_PAPER);
                    activity.finish();
                } else if (mOnHandPaperClickListener != null) {
                    // Always passes HAND_PAPER (3), whatever mStatus is; with neither a host
                    // activity nor a listener the press is ignored.
                    mOnHandPaperClickListener.onClick(v, HAND_PAPER);
                }
            }
        });
    }

    /**
     * @方法名: initView
     * @方法描述： 初始化View
     * @方法类型 void
     */
    private void initView() {
        View root = View.inflate(getContext(), R.layout.view_exam_outline, this);
        // 试题大纲列表
        mListView = (ListView) root.findViewById(R.id.exam_outline_lv);
        // 交卷按钮
        mTVHandPaper = (TextView) root.findViewById(R.id.exam_outline_hand_paper_tv);
        // 配置列表头部View，并添加到ListView的头部
        mRLHead = (ViewGroup) View.inflate(getContext(), R.layout.head_exam_outline, null);
        // mRLHead was inflated without a parent, so its views are found on it rather than on root;
        // it becomes the second header, below the spacer.
        mTVTitle = (TextView) mRLHead.findViewById(R.id.head_exam_outline_title);
        mTVScore = (TextView) mRLHead.findViewById(R.id.head_exam_outline_score);
        // setUiStatus shows or hides this view's parent, so everything sharing that parent toggles
        // together with the count.
        mTvNoAnswerCount = (TextView) mRLHead
                .findViewById(R.id.tv_no_answer_count);
        // 创建一个空头部View
        mListView.addHeaderView(createEmptyHeaderView());
        // 添加ListView的头部Head
        mListView.addHeaderView(mRLHead);

    }

    /**
     * @方法名: createEmptyHeaderView
     * @方法描述： 创建一个空的头部View
     * @return View
     */
    private View createEmptyHeaderView() {
        // 分割头部View，显示偏移高度
        View view = new View(getContext());
        // ListView.LayoutParams is used because the view is a list header: full width, with the
        // area_margin_sl dimension as its pixel height.
        view.setLayoutParams(new ListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources()
                .getDimensionPixelOffset(
                        R.dimen.area_margin_sl)));
        ViewUtils.setBackground(view, new ColorDrawable(Color.WHITE));
        return view;
    }

    /**
     * mStatus starts at 0, so the first call with 1, 2 or 3 always applies; repeating the current
     * status changes nothing, and any other value is stored without touching a view.
     */
    private void setUiStatus(ExamBean examBean, int status) {
        Context context = getContext();
        if (mStatus != status) {
            mStatus = status;
            switch (status) {
                // Status 1: commit_exam button text, score hidden, count row shown.
                case 1:
                    mTVHandPaper.setText(context.getString(R.string.commit_exam));
                    mTVScore.setVisibility(View.GONE);
                    ((ViewGroup) mTvNoAnswerCount.getParent()).setVisibility(View.VISIBLE);
                    break;
                // Status 2 (SELECT_QUESTION) changes only the button text, leaving header
                // visibility as an earlier status or the layout set it.
                case 2:
                    mTVHandPaper.setText(context.getString(R.string.exam_commit_text));
                    break;
                // Status 3 (HAND_PAPER) swaps the count row for the score.
                case 3:
                    mTVHandPaper.setText(context. getString(R.string.exam_outline_show_answer));
                    mTVScore.setVisibility(View.VISIBLE);
                    ((ViewGroup) mTvNoAnswerCount.getParent()).setVisibility(View.GONE);
                    showResult(examBean);
                    break;
            }
        }
    }
    /**
     * @方法名: showResult
     * @方法描述： 显示成绩
     * @方法类型 void
     */
    private void showResult(ExamBean examBean) {
        // 设置Html化后的分数
        String score = SpannedUtils.convertHtmStringNoPrefixSuffix(BLUE,
                examBean.getScore());
        // The bean's own pass flag picks the title string; the blue HTML score is its only format
        // argument, and the text is then parsed as HTML so the color shows.
        int id = examBean.isExamPass() ? R.string.exam_pass_title : R.string.exam_no_pass_title;
        CharSequence text = getResources().getString(id, score);
        mTVScore.setText(Html.fromHtml(text.toString()));
    }

    public BaseAdapter getAdapter() {
        return mExamOutlineAdapter;
    }

    /**
     * Throws NullPointerException if called before setExamBean has built the adapter; until then
     * getAdapter also returns null.
     */
    public void notifyDataSetChanged() {
        mExamOutlineAdapter.notifyDataSetChanged();
    }

    /**
     * A null bean changes nothing; a null paper or heading list only skips the title or the rows,
     * while status and adapter are still applied.
     */
    public void setExamBean(ExamBean examBean, int status, OnTagClickListener listener) {
        if (examBean != null) {
            PaperDetails paperDetails = examBean.getPaper();
            if (paperDetails != null) {
                mTVTitle.setText(paperDetails.getPaperName());
                List<Heading> headings = paperDetails.getHeadings();
                if (headings != null) {
                    mList.addAll(headings);
                }
            }
            // The same status is then handed to the new adapter.
            setUiStatus(examBean, status);
            // 你要显示的试题大纲数据集合
            mExamOutlineAdapter = new ExamOutlineAdapter(getContext(), mList, status, listener);
            // Each call replaces the adapter; the headers added in initView stay in place.
            mListView.setAdapter(mExamOutlineAdapter);
        }
    }

    /**
     * @方法名: setExamPass
     * @方法描述： 设置考试是否通过
     * @param isPass 通过时true,反之false
     * @方法类型 void
     */
    public void setExamPass(boolean isPass) {
        mIsExamPass = isPass;
    }

    /**
     * @param count
     * @方法名: setNoAnswerCount
     * @方法描述： 设置试题没答个数
     * @方法类型 void
     */
    public void setNoAnswerCount(int count) {
        // String.valueOf avoids setText(int), which would read the count as a string resource id.
        mTvNoAnswerCount.setText(String.valueOf(count));
    }

    /**
     * @param l
     * @方法名: setOnHandPaperClickListener
     * @方法描述： 考试大纲交卷和显示答案回调接口
     * @return void
     */
    public void setOnHandPaperClickListener(OnHandPaperClickListener l) {
        // Used only when the view's context is not an ExamOutLineActivity.
        mOnHandPaperClickListener = l;
    }

    /**
     * @类名: OnTagClickListener
     * @类描述: 试题大纲按钮点击事件
     */
    public interface OnTagClickListener {
        /**
         * @param view
         * @param questionsBean 点击的试题
         * @return void
         * @方法名: onClickTag
         */
        public void onClickTag(View view, QuestionsBean questionsBean);
    }

    /**
     * @类名: OnHandPaperClickListener
     * @类描述: 考场大纲交卷和显示答案回调接口
     */
    public interface OnHandPaperClickListener {
        /**
         * @方法名: onClick
         * @param view 点击的视图
         * @param status 考试状态
         * @return void
         */
        public void onClick(View view, int status);
    }
}
