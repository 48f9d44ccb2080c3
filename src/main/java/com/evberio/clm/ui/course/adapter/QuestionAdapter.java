/*
 * Shows a quiz as a list. setQuestions sorts the questions into true/false, single choice and
 * multiple choice groups; each row gets a header on the first question of its group, and its
 * options are inflated as checkboxes for Check questions or as radio buttons otherwise. The two
 * check listeners write the user's choice straight into the OptionBean objects, reading the
 * position and option index from view tags set in getView. With checkAnswer on, rows mark each
 * answer right or wrong and lock the buttons. The counting, scoring and reset methods walk the
 * same list, so they see data only after setQuestions has been called.
 */
package com.evberio.clm.ui.course.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.junlebao.clm.R;
import com.evberio.clm.service.resource.entity.OptionBean;
import com.evberio.clm.service.resource.entity.QuestionBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 试题相关的Adapter
 * 
 */
public class QuestionAdapter extends BaseAdapter {
	private Activity activity;
	/**
	 * Null until setQuestions is called; until then getCount reports 0.
	 */
	List<QuestionBean> questions;
	private StringBuilder sb = new StringBuilder();

	/**
	 * Stored and returned as given; the adapter never computes it.
	 */
	private int okQuestion = 0;

	/**
	 * Filled by notDoingCount with the list positions of unanswered questions.
	 */
	public List<Integer> noAnswer = new ArrayList<Integer>();

	/**
	 * When true, getView switches to review mode: right or wrong marks on titles, icons on correct
	 * options, and buttons that cannot be clicked.
	 */
	public boolean checkAnswer = false;

	/**
	 * Groups built by setQuestions; their first elements decide where a type header is shown.
	 */
	private List<QuestionBean> decides = new ArrayList<QuestionBean>();
	private List<QuestionBean> radios = new ArrayList<QuestionBean>();
	private List<QuestionBean> checks = new ArrayList<QuestionBean>();

	public QuestionAdapter(Activity mTopicsActivity) {
		activity = mTopicsActivity;
	}

	/**
	 * Each checkbox option toggles on its own, so only the tapped option's flag changes.
	 */
	private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			int postion = (Integer) buttonView.getTag(R.id.position);
			int option = (Integer) buttonView.getTag(R.id.option_position);
			QuestionBean question = questions.get(postion);

			List<OptionBean> options = question.getOptions();
			OptionBean data = options.get(option);
			data.setCheck(isChecked);

		}
	};

	private CompoundButton.OnCheckedChangeListener onRadioChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			int postion = (Integer) buttonView.getTag(R.id.position);
			int option = (Integer) buttonView.getTag(R.id.option_position);
			QuestionBean question = questions.get(postion);

			List<OptionBean> options = question.getOptions();

			// The container of option rows, needed so the other buttons can be reached by child
			// index.
			LinearLayout pView = (LinearLayout) buttonView
					.getTag(R.id.parent);

			// Option i is child i of the container, because getView adds one child per option in
			// order. Unchecking the other buttons re-enters this listener with isChecked false,
			// which does nothing.
			if (isChecked) {
				// 把所有的RadioButton都改成未选择的状态，除了当前选择的radio
				for (int i = 0; i < options.size(); i++) {
					OptionBean data = options.get(i);
					View v = pView.getChildAt(i);
					RadioButton btn = ((RadioButton) v
							.findViewById(R.id.radio));
					if (i == option) {
						data.setCheck(true);
						btn.setChecked(true);
					} else {
						data.setCheck(false);
						btn.setChecked(false);
					}
				}
			}

		}
	};

	/**
	 * 判断 key 是否为正确答案之一
	 */
	private boolean iscorrectOption(String[] options2, String key) {
		// Exact string match against each correct answer; returns false for an empty array.
		boolean correct = false;
		for (String str : options2) {
			if (str.equals(key)) {
				correct = true;
				break;
			}
		}
		return correct;
	}

	@Override
	public int getCount() {
		if (questions == null)
			return 0;
		return questions.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Returns the position itself, not the question.
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	public int getOkQuestion() {
		return okQuestion;
	}

	public int getTotalScore() {
		int score = 0;
		if (questions != null) {

			for (QuestionBean question : questions) {
				score += question.calculate();
			}
		} else {
			return 0;
		}

		// Scales the sum of calculate() to 100: four questions that sum to 3 give 3 * 25.0 = 75.
		// For an empty list the product is NaN, which casts to 0.
		return (int) (score * (100d / questions.size()));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		QuestionBean question = questions.get(position);

		QuestionViewHolder holder;
		// One-based number shown before the title.
		int index = position + 1;
		// Only a fresh row inflates the layout; a recycled row reuses the holder stored in its
		// tag.
		if (view == null) {
			view = activity.getLayoutInflater().inflate(
					R.layout.question_list_item, null);
			holder = new QuestionViewHolder(this);
			holder.titleView = (TextView) view.findViewById(R.id.title);
			holder.categoryView = (LinearLayout) view
					.findViewById(R.id.ll_category);
			holder.questionArea = (LinearLayout) view
					.findViewById(R.id.question_area);

			view.setTag(holder);
		} else {

			holder = (QuestionViewHolder) view.getTag();
		}

		String title = index + ". " + question.getTitle();
		// Html.fromHtml below renders these font tags; a calculate() result above 0 counts as
		// right.
		if (checkAnswer) {
			if (question.calculate() > 0) {

				title += "  <font color=green >(正确)</font/>";
			} else {
				title += "  <font color=red >(错误)</font>";

			}

		}
		TextView tv_category = (TextView) holder.categoryView.findViewById(R.id.tv_category);
		// Headers appear only on the first question of each group, which relies on setQuestions
		// having put each group's questions next to each other.
		if (decides.size() > 0&&question==decides.get(0)) {
			
			holder.categoryView.setVisibility(View.VISIBLE);
			tv_category.setText("判断题");
		}else if (radios.size()>0&&question.equals(radios.get(0))) {
			holder.categoryView.setVisibility(View.VISIBLE);
		  
			tv_category.setText("单选题");
		}else if (checks.size()>0&&question.equals(checks.get(0))) {
			holder.categoryView.setVisibility(View.VISIBLE);
			tv_category.setText("多选题");
		}else {
			holder.categoryView.setVisibility(View.GONE);
		}

		holder.titleView.setText(Html.fromHtml(title));
		// Option views are rebuilt on every bind, since the number and kind of options differ from
		// question to question.
		holder.questionArea.removeAllViews();

		if (question.getOptions() != null) {
			LayoutInflater mInflater = activity.getLayoutInflater();
			int child = 0;
			if ("Check".equals(question.getType())) {

				for (OptionBean op : question.getOptions()) {
					View checkView = mInflater.inflate(
							R.layout.question_checkbox_item, null);

					CheckBox checkBox = (CheckBox) checkView
							.findViewById(R.id.checkbox);
					ImageView iv = (ImageView) checkView.findViewById(R.id.iv);

					if (checkAnswer) {
						checkBox.setClickable(false);
					}
					// Correct options are marked only on questions scored as wrong.
					if (checkAnswer && question.calculate() <= 0
							&& iscorrectOption(question.getCorrectAnswers(), op.getKey())) {

						iv.setVisibility(View.VISIBLE);
					}

					// The state is set before the listener is attached, so restoring it does not
					// write back to the model.
					if (op.isCheck())
						checkBox.setChecked(true);
					// These tags carry the question position, the container and the option index
					// to the shared listener.
					checkBox.setTag(R.id.position, position);
					checkBox.setTag(R.id.parent, holder.questionArea);
					checkBox.setTag(R.id.option_position, child);
					checkBox.setOnCheckedChangeListener(onCheckedChangeListener);
					checkBox.setText(" " + op.getKey() + ". " + op.getValue());
					holder.questionArea.addView(checkView);

					child++;
				}

			} else {

				// Every type other than Check, including Decide, is drawn as radio buttons.
				for (OptionBean op : question.getOptions()) {
					View radioView = mInflater.inflate(
							R.layout.question_radio_item, null);
					RadioButton radioBtn = (RadioButton) radioView
							.findViewById(R.id.radio);
					ImageView iv = (ImageView) radioView.findViewById(R.id.iv);
					if (checkAnswer) {
						radioBtn.setClickable(false);
					}
					if (checkAnswer && question.calculate() <= 0
							&& iscorrectOption(question.getCorrectAnswers(), op.getKey())) {

						iv.setVisibility(View.VISIBLE);
					}
					if (op.isCheck())
						radioBtn.setChecked(true);
					radioBtn.setTag(R.id.position, position);
					radioBtn.setTag(R.id.parent, holder.questionArea);
					radioBtn.setTag(R.id.option_position, child);
					radioBtn.setOnCheckedChangeListener(onRadioChangeListener);
					radioBtn.setText(" " + op.getKey() + ". " + op.getValue());
					holder.questionArea.addView(radioView);

					child++;
				}
			}

		}
		return view;
	}

	/**
	 * Counts the questions whose doing() is false and records their positions; noAnswer is cleared
	 * first, so it reflects only this call.
	 */
	public int notDoingCount() {
		noAnswer.clear();

		int noCount = 0;
		if (questions != null) {
			Iterator<QuestionBean> iter = questions.iterator();
			while (iter.hasNext()) {
				QuestionBean question = iter.next();
				if (!question.doing()) {
					noAnswer.add(questions.indexOf(question));
					noCount++;
				}
			}
		}

		return noCount;
	}

	/**
	 * 重置所有选项的选择状态
	 */
	public void resetAnswer() {
		// Clears every option flag and redraws; each question must have a non-null option list
		// here.
		if (questions != null) {

			Iterator<QuestionBean> iter = questions.iterator();
			while (iter.hasNext()) {
				for (OptionBean data : iter.next().getOptions()) {
					data.setCheck(false);
				}
			}
			notifyDataSetChanged();
		}

	}

	/**
	 * Lets each question apply its correct answer, then redraws the list.
	 */
	public void setAnswerCorrect() {
		if (questions != null) {

			Iterator<QuestionBean> iter = questions.iterator();
			while (iter.hasNext()) {
				QuestionBean question = iter.next();
				question.setAnswerCorrect();

			}
			notifyDataSetChanged();
		}

	}

	public void setOkQuestion(int okQuestion) {
		this.okQuestion = okQuestion;
	}

	/**
	 * Reorders the given list in place into true/false, then single choice, then multiple choice,
	 * and keeps that same list; questions of any other type are dropped from it. A null list
	 * leaves the current data as it was. Example: [Check A, Decide B, Radio C] becomes [B, C, A].
	 */
	public void setQuestions(List<QuestionBean> questions) {
		if (questions != null) {
			decides.clear();
			radios.clear();
			checks.clear();
			for (QuestionBean question : questions) {
				if("Decide".equals(question.getType())){
					
				decides.add(question);
				}else if("Radio".equals(question.getType())){
					radios.add(question);
				}else if("Check".equals(question.getType())){
					checks.add(question);
				}
				
			}
			questions.clear();
			questions.addAll(decides);
			questions.addAll(radios);
			questions.addAll(checks);
			this.questions = questions;
		}
	}
}
