/*
 * Supplies pages for a swipeable exam, where each page object is either a question or a ready-made
 * View that is shown as is. A question is turned into a view through ExamViewFactory and switched
 * into one of three modes by the show mode. That view is cached by serial number, so swiping back
 * reuses the same view and whatever it holds. destroyItem only detaches the view and leaves it in
 * the cache; destroy() empties the cache.
 */
package com.evberio.clm.ui.exam.adapter;

import android.app.Activity;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.evberio.clm.service.paper.entity.QuestionsBean;
import com.evberio.clm.ui.exam.ExamViewFactory;
import com.evberio.clm.ui.exam.view.ExamView;

import java.util.List;

public class ExamPageAdapter extends PagerAdapter {

	// 作答
	public final static int ENABLE_QUESTION = 1;
	// 批改
    public final static int SHOW_MARKING = 2;
	// 查看
	public final static int SHOW_QUESTION_ANSWER = 3;
	
	public ExamPageAdapter(Activity activity, List<Object> pageObjects, int showMode) {
		this.mActivity = activity;
		this.mPageObjects = pageObjects;
		this.mShowMode = showMode;
		mExamViewCache = new SparseArrayCompat<View>();
	}
	
	private View generateExamView(QuestionsBean question) {
		if (question != null) {
			ExamView examView = ExamViewFactory.createExamView(question.getQuestionType(), mActivity);
			if (examView != null) {
				examView.setQuestion(question);
				// Only the setter that matches the mode is called; any other mode value leaves the
				// view in its default state.
				if (mShowMode == ENABLE_QUESTION) {
					examView.setEnableQuestions(true);
				} else if (mShowMode == SHOW_MARKING) {
					examView.setShowMarkingView(true);
				} else if (mShowMode == SHOW_QUESTION_ANSWER) {
					examView.setShowQuestionAnswerView(true);
				}
				return examView.getView();
			}
		}
		return null;
	}

	public void destroy() {
		mExamViewCache.clear();
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return (mPageObjects == null) ? 0 : mPageObjects.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = null;
		if (mPageObjects != null && !mPageObjects.isEmpty()) {
			Object obj = mPageObjects.get(position);
			if (obj instanceof QuestionsBean) {
				QuestionsBean questionsBean = (QuestionsBean) obj;
				// Questions that share a serial number share one cached view. A null result is
				// stored too, but get returns null for it, so the view is rebuilt on the next
				// visit.
				int id = questionsBean.getSerialNumber();
				view = mExamViewCache.get(id);
				if (view == null) {
					view = generateExamView(questionsBean);
					mExamViewCache.put(id, view);
				}
			} else if (obj instanceof View) {
				view = (View) obj;
			}
			if (view != null) {
				container.addView(view);
			}
		}
		// Returning the view itself is what lets isViewFromObject match by identity. The result is
		// null for an unknown object type or for a question with no matching exam view.
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	private final int mShowMode;
	private final SparseArrayCompat<View> mExamViewCache;

	private Activity mActivity;
	private List<Object> mPageObjects;

}
