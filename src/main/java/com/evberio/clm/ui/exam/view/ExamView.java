package com.evberio.clm.ui.exam.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.junlebao.clm.R;
import com.evberio.clm.core.utils.SpannedUtils;
import com.evberio.clm.core.utils.StringUtil;
import com.evberio.clm.service.paper.entity.AnswerBean;
import com.evberio.clm.service.paper.entity.QuestionsBean;
import com.evberio.clm.service.paper.entity.UserAnswers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * @类名: ExamView
 * @类描述: 考试试题父类View
 */
public class ExamView extends LinearLayout {
	/**
	 * 分号
	 */
	private static final String SPLITS = ";";
	/**
	 * 橙色字符串
	 */
	private static final String STR_ORANGE_COLOR = "#FF6F04";
	/**
	 * 用于正确答案显示格式化使用
	 */
	private static final String CORRECT_FORMAT = "%s %s";
	/**
	 * 橙色值
	 */
	protected static final int ORANGE_COLOR = Color.parseColor(STR_ORANGE_COLOR);
	/**
	 * 试题
	 */
	private QuestionsBean mQuestionsBean;
	/**
	 * 用户答案对象
	 */
	private UserAnswers mUserAnswer;
	/**
	 * 是否已评分
	 */
	private boolean mIsMark;
	/**
	 * 实得分数
	 */
	private int mScore;
	/**
	 * 总分
	 */
	private int mMarkScore;
	/**
	 * 试题选项集合
	 */
	protected List<AnswerBean> mAnswerList;
	/**
	 * 所有用户答案集合(选项值与value值)
	 */
	protected Map<Object, Object> mAnswerSelectMap = new LinkedHashMap<Object, Object>();
	/**
	 * 试题顺序
	 */
	private int mSerialNumber;
	/**
	 * 是否添加到Window中
	 */
	private boolean isAttached = false;
	/**
	 * 是否可以答题
	 */
	private boolean mEnableQuestions = false;
	/**
	 * 获取ScrollView布局，当内容过多时，可以滑动查看
	 */
	private ScrollView mScrollView;
	/**
	 * 试题答案改变监听器
	 */
	private OnQuestionChangeListener mQuestionChangeListener;
	/**
	 * 是否显示评分改变view
	 */
	private boolean isShowMarkingView = false;
	/**
	 * 显示答案view
	 */
	private boolean isShowAnswerView = false;

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public ExamView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		// The view puts itself inside its own ScrollView, and getView returns that ScrollView, so
		// callers add the ScrollView rather than this view.
		mScrollView = new ScrollView(context);
		mScrollView.setVerticalScrollBarEnabled(false);
		mScrollView.addView(this);
	}


	/**
	 * @方法名: initQuestionsInfo
	 * @方法描述： 配置试题信息
	 * @return void
	 */
	private void initQuestionsInfo() {
		// With no user answer, the mark and score keep their current values and mAnswerSelectMap
		// gets no entries, not even blank placeholders.
		if (mUserAnswer != null) {
			mIsMark = mUserAnswer.isMark();
			mScore = mUserAnswer.getScore();
			mMarkScore = mUserAnswer.getMarkScore();
			setUserAnswerList(mUserAnswer.getInputAnswers());
		}
	}

	/**
	 * @方法名: processUserAnswer
	 * @方法描述： 处理用户答案
	 * @方法类型 void
	 */
	private void processUserAnswer() {
		// Requires mUserAnswer to be non-null. For a fill-in question, the map {0:"", 1:"abc"}
		// gives the answers ["", "abc"] and counts as completed; an empty map counts as not
		// completed.
		boolean isCompleted = true;// 是否答完
		List<Object> userAnswers = new ArrayList<Object>();
		// 每次改变答案之后，对此题进行是否答完的判读赋值
		if (mQuestionsBean.isFilling()) {
			// 填空考试试题：任一填空项不为空即视为已答
			isCompleted = false;
			for (Map.Entry<Object, Object> entry : mAnswerSelectMap.entrySet()) {
				Object key = entry.getValue();
				if(!"".equals(key)){
					isCompleted = true;
				}
				userAnswers.add(key);
			}
		} else if (mQuestionsBean.isShort() && !mAnswerSelectMap.isEmpty()) {
			// 简答考试试题
			Object key = mAnswerSelectMap.get(0);
			userAnswers.add(key);
			if("".equals(key)){
				isCompleted = false;
			}
		} else {
			// LinkedHashMap keeps insertion order, so a multiple-choice option that is removed and
			// added again moves to the end of the list.
			for (Object keyValue : mAnswerSelectMap.values()) {
				userAnswers.add(keyValue);
			}
			isCompleted = !userAnswers.isEmpty();
		}
		mQuestionsBean.setCompleted(isCompleted);
		// 设置用户答案
		mUserAnswer.setInputAnswers(userAnswers);
		if (mQuestionChangeListener != null) {
			mQuestionChangeListener.onQuestionChange(mQuestionsBean, isCompleted);
		}
	}

	/**
	 * @方法名: setUserAnswerList
	 * @方法描述： 试题用户答案添加
	 * @param answerList
	 *            答案集合
	 * @方法类型 void
	 */
	private void setUserAnswerList(List<Object> answerList) {
		// One "" slot per option keeps each blank in its position. For example, with 3 blanks and
		// answers ["a"], the map is {0:"a", 1:"", 2:""}.
		if (mQuestionsBean.isFilling() && mAnswerList != null) {
			for (int index = 0, len = mAnswerList.size(); index < len; index++) {
				// 添加填空项个数
				mAnswerSelectMap.put(index, "");
			}
		}
		if (answerList != null) {
			for (int i = 0; i < answerList.size(); i++) {
				Object value = answerList.get(i);
				// 因为返回的是Double类型的值与选项值不匹配，所以转换后重新赋值
				if (value instanceof Double) {
					// Truncates toward zero, so 2.0 becomes 2L. Multiple-choice keys are therefore
					// Long, and subclasses must use Long keys to match them.
					value = ((Double) value).longValue();
				}
				if (mQuestionsBean.isMulitple()) {
					// 判断是否是多选
					mAnswerSelectMap.put(value, value);
				} else {
					// 填空、判断、单选
					mAnswerSelectMap.put(i, value);
				}
			}
		}
	}

	/**
	 * @方法名: extractAnswer
	 * @方法描述： 抽取正确答案
	 * @return String
	 */
	protected String extractAnswer() {
		StringBuilder answerBuilder = new StringBuilder();
		boolean isSelect = mQuestionsBean.isSelectQuestion();
		if (mAnswerList != null) {
			for (AnswerBean answer : mAnswerList) {
				if(answer.isCorrect()){
					answerBuilder.append((isSelect ? answer.getLetterNumber() : answer.getItemContent()) + SPLITS);
				}
			}
		}
		// 去除最后一个分号
		int len = answerBuilder.length();
		// Drops the trailing separator, so "A;C;" becomes "A;C". No correct answers gives "".
		String answer = len == 0 ? "" : answerBuilder.substring(0, len - 1);
		return answer;
	}

	/**
	 * @方法名: getEnableQuestions
	 * @方法描述： 判断是否能够答此题
	 * @return boolean
	 */
	public final boolean getEnableQuestions() {
		return mEnableQuestions;
	}

	/**
	 * @方法名: getExamMarkScore
	 * @方法描述： 格式化试题分值和分数
	 * @return CharSequence
	 */
	public final CharSequence getExamMarkScore() {
		String score = SpannedUtils.convertHtmStringNoPrefixSuffix("#E64343", mQuestionsBean.getMarkScore());
		String text = getContext().getString(R.string.exam_answer_ok, score);
		return Html.fromHtml(text);
	}

	/**
	 * @方法名: getExamTypeName
	 * @方法描述： 获取试题类型名称
	 * @return String
	 */
	protected String getExamTypeName() {
		// Subclasses override this; the base null is formatted as the text "null".
		return null;
	}

	/**
	 * @方法名: getFormatExamTypeName
	 * @方法描述： 格式化试题类型
	 * @return String
	 */
	protected final String getFormatExamTypeName() {
		return getResources().getString(R.string.exam_question_type_format,getExamTypeName());
	}

	/**
	 * @方法名: getSerialNumber
	 * @方法描述： 获取序号
	 * @return int
	 */
	public int getSerialNumber() {
		return mSerialNumber;
	}

	/**
	 * @方法名: getView
	 * @方法描述： 获取当前View
	 * @return View
	 */
	public View getView() {
		return mScrollView;
	}

	/**
	 * 显示试题答案
	 * 
	 * @return boolean
	 */
	public final boolean isShowAnswerView() {
		return isShowAnswerView;
	}

	@Override
	protected void onAttachedToWindow() {
		// The content is built only once, so reattaching does not add duplicate children. The show
		// flags and question must be set before the first attach. Children are stacked in call
		// order: title, answer view, correct answer, marking, bottom.
		if (!isAttached) {
			onCreateQuestionTitle(mQuestionsBean, mEnableQuestions);
			onCreateAnswerView(mQuestionsBean, mEnableQuestions);
			if (isShowAnswerView) {
				onCreateQuestionAnswerView(mQuestionsBean, mScore, extractAnswer());
			}
			if (isShowMarkingView) {
				onCreateMarkingView(mQuestionsBean, mIsMark, mMarkScore);
			}
			// Inflated with this as root, so the bottom view is appended after everything else.
			inflate(getContext(), R.layout.clm_exam_bottom_view, this);
			isAttached = true;
		}
		super.onAttachedToWindow();
	}

	/**
	 * @方法名: onCreateAnswerView
	 * @方法描述： 创建答案视图界面
	 * @param questionsBean
	 * @param enableQuestions
	 * @方法类型 void
	 */
	public void onCreateAnswerView(QuestionsBean questionsBean, boolean enableQuestions) {
	}

	/**
	 * @方法名: onCreateMarkingView
	 * @方法描述： 创建评分界面
	 * @param questionsBean
	 * @param isMark
	 * @param markScore
	 * @方法类型 void
	 */
	public void onCreateMarkingView(QuestionsBean questionsBean, boolean isMark, int markScore) {

	}

	/**
	 * @方法名: onCreateQuestionAnswerView
	 * @方法描述： 创建显示试题答案视图
	 * @param questionsBean
	 * @param score
	 * @param answer
	 * @方法类型 void
	 */
	public void onCreateQuestionAnswerView(QuestionsBean questionsBean, int score, String answer) {
	}

	/**
	 * @方法名: onCreateQuestionTitle
	 * @方法描述： 初始化试题标题
	 * @param questionsBean
	 * @param enableQuestions
	 * @方法类型 void
	 */
	public void onCreateQuestionTitle(QuestionsBean questionsBean, boolean enableQuestions) {
		View root = inflate(getContext(), R.layout.clm_exam_title_layout, null);
		TextView title = (TextView) root.findViewById(R.id.title);
		String typeName = getFormatExamTypeName();
		String convert = SpannedUtils.convertHtmStringNoPrefixSuffix(STR_ORANGE_COLOR, typeName);
		// For example, serial number 3 gives "3." followed by the orange type name and then the
		// question content, parsed as HTML.
		CharSequence content = StringUtil.format("%d.%s%s", mSerialNumber, convert, questionsBean.getContent());
		title.setText(Html.fromHtml(content.toString()));
		addView(root);
	}

	/**
	 * @方法名: putAnswer
	 * @方法描述： 添加试题答案
	 * @param key
	 * @param value
	 * @方法类型 void
	 */
	protected void putAnswer(Object key, Object value) {
		// Every put or remove recomputes completion and notifies the listener.
		mAnswerSelectMap.put(key, value);
		processUserAnswer();
	}

	/**
	 * @方法名: removeAnswer
	 * @方法描述： 移除答案
	 * @param key
	 * @方法类型 void
	 */
	protected void removeAnswer(Object key) {
		mAnswerSelectMap.remove(key);
		processUserAnswer();
	}

	/**
	 * @方法名: setEnableQuestions
	 * @方法描述： 设置是否能够答此题
	 * @param enableQuestions
	 * @方法类型 void
	 */
	public final void setEnableQuestions(boolean enableQuestions) {
		this.mEnableQuestions = enableQuestions;
	}

	/**
	 * @方法名: setIsMark
	 * @方法描述： 设置是否已评分
	 * @param isMark
	 * @方法类型 void
	 */
	public void setIsMark(boolean isMark) {
		this.mIsMark = isMark;
	}

	/**
	 * @方法名: setMarkScore
	 * @方法描述： 设置自评分数
	 * @param markScore
	 * @方法类型 void
	 */
	public void setMarkScore(int markScore) {
		this.mMarkScore = markScore;
	}

	/**
	 * @方法名: setOnQuestionChangeListener
	 * @方法描述： 设置答案改变监听器
	 * @param l
	 * @方法类型 void
	 */
	public void setOnQuestionChangeListener(OnQuestionChangeListener l) {
		this.mQuestionChangeListener = l;
	}

	/**
	 * @方法名: setQuestion
	 * @方法描述： 设置试题
	 * @param questionsBean
	 * @方法类型 void
	 */
	public void setQuestion(QuestionsBean questionsBean) {
		// The fields are read from the bean before initQuestionsInfo, which depends on mUserAnswer
		// and mAnswerList.
		QuestionsBean bean = questionsBean;
		mQuestionsBean = bean;
		if (mQuestionsBean != null) {
			mSerialNumber = mQuestionsBean.getSerialNumber();
			mUserAnswer = mQuestionsBean.getUserAnswer();
			mAnswerList = mQuestionsBean.getAnswers();
		}
		initQuestionsInfo();
	}

	/**
	 * @方法名: setScore
	 * @方法描述： 设置分数
	 * @param score
	 * @方法类型 void
	 */
	public void setScore(int score) {
		this.mScore = score;
	}

	/**
	 * @方法名: setSelfRating
	 * @方法描述： 设置评分
	 * @param makeStatus 为1时正确，否则为错误
	 * @方法类型 void
	 */
	protected void setSelfRating(String makeStatus, int score) {
		// Only "1" counts as marked. The same score is written to both markScore and score.
		setIsMark("1".equals(makeStatus));
		setMarkScore(score);
		mUserAnswer.setIsMark(makeStatus);
		mUserAnswer.setMarkScore(score);
		mUserAnswer.setScore(score);
	}

	/**
	 * @param isShowMarkingView
	 * @方法名: setShowMarkingView
	 * @方法描述： 设置是否显示评分View
	 * @return void
	 */
	public final void setShowMarkingView(boolean isShowMarkingView) {
		this.isShowMarkingView = isShowMarkingView;
	}

	/**
	 * @方法名: setShowQuestionAnswerView
	 * @方法描述： 设置显示试题答案View
	 * @param isShowAnswerView
	 * @方法类型 void
	 */
	public final void setShowQuestionAnswerView(boolean isShowAnswerView) {
		this.isShowAnswerView = isShowAnswerView;
	}

	/**
	 * @类名: OnQuestionChangeListener
	 * @类描述: 试题答案改变监听器
	 */
	public interface OnQuestionChangeListener {
		/**
		 * @param questionBean
		 * @param hasAnswer
		 *            当用户有选择试题答案时为true,否则为false
		 * @方法名: onQuestionChange
		 * @方法描述： 试题答案改变回调方法
		 */
		public void onQuestionChange(QuestionsBean questionBean, boolean hasAnswer);
	}
}
