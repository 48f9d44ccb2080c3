/*
 * Completes an ExamBean that BaseCallConverter has already built from the "values" text. It scales
 * the remaining time by 1000. It then gathers the questions from every heading into one numbered
 * list and attaches a user answer to each question, creating a blank answer where none exists.
 * Finally, it collects the filling or short user answers into the marking list. processUserAnswer
 * has to run before addMarkingAnswer, because the blank answers it creates also have to be
 * scanned.
 */
package com.evberio.clm.service.protocol.converter;

import com.evberio.clm.service.exam.entity.ExamBean;
import com.evberio.clm.service.paper.entity.AnswerBean;
import com.evberio.clm.service.paper.entity.Heading;
import com.evberio.clm.service.paper.entity.PaperDetails;
import com.evberio.clm.service.paper.entity.QuestionsBean;
import com.evberio.clm.service.paper.entity.UserAnswers;

import java.util.ArrayList;
import java.util.List;

/**
 * 试卷试题回调统一处理。
 */
public class ExamQuestionConverter extends BaseCallConverter<ExamBean> {

	/**
	 * BaseCallConverter calls this after parsing, with vTop possibly null, in which case nothing
	 * is adjusted.
	 */
	@Override
	protected void onParseValueFinish(String vTopString, ExamBean vTop) {
		super.onParseValueFinish(vTopString, vTop);
		if (vTop != null) {
			// For example, a value of 90 becomes 90000. This runs once per conversion.
			vTop.setLeftTime(vTop.getLeftTime() * 1000L);
			processUserAnswer(vTop);
			addMarkingAnswer(vTop);
		}
	}

	/**
	 * 函数调用处理用户作答和试题答案显示
	 * @param exam 考试或者试卷的数据对象
	 */
	private void processUserAnswer(ExamBean exam) {
		List<UserAnswers> userAnswers = exam.getUserAnswers();
		if (userAnswers == null) {
			userAnswers = new ArrayList<>();
			exam.setUserAnswers(userAnswers);
		}

		// 遍历考试和合并试题
		PaperDetails paper = exam.getPaper();
		// The fresh list is stored on the paper before it is filled, so the paper has a list even
		// when it ends up empty.
		ArrayList<QuestionsBean> allQuestions = new ArrayList<>();
		paper.setAllQuestions(allQuestions);
		List<Heading> headings = paper.getHeadings();
		if (headings != null && headings.size() > 0) {
			// 遍历章节下面的考试试题
			for (Heading heading : headings) {
				List<QuestionsBean> questions = heading.getQuestions();
				if (questions != null) {
					allQuestions.addAll(questions);
				}
			}
		}
		// Returning early here leaves the paper's subjective question list as it was, because it
		// is not reset.
		if (allQuestions.isEmpty()) { return; }

		// 重新生成序号，把对应答案post给试题
		List<QuestionsBean> subjectiveQuestions = new ArrayList<>();
		paper.setSubjectiveQuestions(subjectiveQuestions);
		// Numbering runs from 1 across all headings in order. For example, headings with 3 and 2
		// questions give numbers 1 to 5.
		int sequence = 1;
		for (QuestionsBean question : allQuestions) {
			question.setSerialNumber(sequence);
			// A user answer the exam does not already hold is created for this question and
			// appended, so every question ends up with one.
			UserAnswers userAnswer = exam.findUserAnswerById(question.getId());
			if (userAnswer == null) {
				userAnswer = UserAnswers.createUserAnswer(
						question.getId(), question.getQuestionType());
				userAnswers.add(userAnswer);
			}
			question.setUserAnswer(userAnswer);
			question.setQuestionCorrect(userAnswer.getScore());
			// The completed flag is only ever set to true here and is never cleared.
			if (userAnswer.isAnswerNotNull()) {
				question.setCompleted(true);
			}

			if (QuestionsBean.checkSubjectiveQuestionType(question)) {
				subjectiveQuestions.add(question);
			}
			addOptionLetterNumber(question);
			sequence++;
		}
	}

	/**
	 * 为选择类型试题添加选项标记号 A、B、C、D....
	 * @param question 试题数据对象
	 */
	private void addOptionLetterNumber(QuestionsBean question) {
		if (question.isSelectQuestion()) {
			List<AnswerBean> options = question.getAnswers();
			if (options != null && options.size() > 0) {
				char letter = 'A';
				for (AnswerBean option : options) {
					// Options are labeled in list order, so the first gets "A", the second "B",
					// and so on.
					option.setLetterNumber(String.valueOf((char) (letter++)));
				}
			}
		}
	}

	/**
	 * 函数用于找到所有用户答案为主观(填空题或简答)的题。
	 * @param allQuestions 题目的所有数据集合
	 * @param subjectiveQuestions 主观题目的集合
	 */
	@SuppressWarnings("unused")
	private void findSubjectiveQuestions(List<QuestionsBean> allQuestions,
			List<QuestionsBean> subjectiveQuestions) {
		for (QuestionsBean question : allQuestions) {
			if (null != question&&(question.isFilling() | question.isShort())) {
				subjectiveQuestions.add(question);
			}
		}
	}
	
	/**
	 * 函数调用处理考试或者试卷提交用户答题数据结果。
	 * @param exam 考试或者试卷的数据对象
	 */
	private void addMarkingAnswer(ExamBean exam){
		// An existing marking list is kept and appended to, not replaced.
		List<UserAnswers> markingAnswers = exam.getMarkUserAnswers();
		if (markingAnswers == null) {
			markingAnswers = new ArrayList<>();
			// 保存试题的批改的用户答案
			exam.setMarkUserAnswers(markingAnswers);
		}
		List<UserAnswers> allUserAnswers = exam.getUserAnswers();
		if(allUserAnswers!=null){
			// This list includes the blank answers that processUserAnswer added.
			for(UserAnswers userAnswer:allUserAnswers){
				if(userAnswer.isFillingOrShort()){
					// 对于主观题才保存在批改的用户答案中
					markingAnswers.add(userAnswer);		
				}
			}
		}
	}
}
