/*
 * Holds one quiz question made of options and the keys of its correct answers. setAnswerCorrect
 * marks the options to show the answer, calculate scores the user's current checks as 1 or 0, and
 * doing reports whether anything has been checked. All three read or write the check state of the
 * options, and calculate also overwrites userAnswers.
 */
package com.evberio.clm.service.resource.entity;

import java.util.List;

public class QuestionBean {
    private String title; // 题目
    private String type; // 题目类型
    private int sequence;
    private List<OptionBean> options; // 题目选项
    private String[] correctAnswers;
    public static final String TYPE_RADIO = "Radio";
    public static final String TYPE_CHECK = "Check";
    public static final String TYPE_DECIDE = "Decide";
    private String[] userAnswers;
    private int score;

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public int getSequence() {
        return sequence;
    }

    public List<OptionBean> getOptions() {
        return options;
    }

    public String[] getCorrectAnswers() {
        return correctAnswers;
    }

    public int getScore() {
        return score;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setOptions(List<OptionBean> options) {
        this.options = options;
    }

    public void setCorrectAnswers(String[] correctAnswers) {
        this.correctAnswers = correctAnswers;
    }

    public void setScore(int score) {
        this.score = score;
    }

    /**
     * 按正确答案设置各选项的勾选状态，正确的选项为选中
     */
    public void setAnswerCorrect() {
        // Does nothing when there are no options. Otherwise it replaces each option's check state,
        // so any checks the user made are lost.
        if (options != null && options.size() > 0) {
            for (OptionBean option : options) {
                option.setCheck(isOptionCheck(option));
            }
        }
    }

    /**
     * Compares the key with every correct answer without stopping early; a null correctAnswers
     * gives false for every option.
     */
    private boolean isOptionCheck(OptionBean option) {
        boolean isCheck = false;
        if (correctAnswers != null) {
            for (String answer : correctAnswers) {
                if (answer.equals(option.getKey())) {
                    isCheck = true;
                }
            }
        }
        return isCheck;
    }

    /**
     * 判断用户答案是否正确，正确返回1，否则返回0
     */
    public int calculate() {
        int result = 0;
        // Returns 0 without touching userAnswers when either the options or the correct answers
        // are missing or empty.
        if (options == null || options.size() == 0 || correctAnswers == null || correctAnswers.length == 0) {
            return result;
        }
        // Packs the checked keys from the front in option order; the slots after index i stay
        // null.
        userAnswers = new String[options.size()];
        int i = 0;
        for (OptionBean option : options) {
            if (option.isCheck()) {
                userAnswers[i++] = option.getKey();
            }
        }
        // Checking more or fewer options than there are correct answers scores 0 straight away.
        if (i != correctAnswers.length) {
            return result;
        }
        boolean correct = true;
        // The comparison is by position. With options A, B, C checked as A and C, userAnswers is
        // [A, C, null], so correct answers {"A","C"} score 1 while {"C","A"} score 0. Correct
        // answers must be listed in option order to match.
        for (int i1 = 0; i1 < correctAnswers.length; i1++) {
            if (!correctAnswers[i1].equals(userAnswers[i1])) {
                correct = false;
                break;
            }
        }
        if (correct) {
            // 若正确返回1
            result = 1;
        }
        return result;
    }

    /**
     * True when at least one checked option has a non-null, non-empty key.
     */
    public boolean doing() {
        boolean result = false;
        // Returns false when there are no correct answers, even if options are checked.
        if (options == null || options.size() == 0 || correctAnswers == null || correctAnswers.length == 0) {
            return result;
        }
        String[] checkedKeys = new String[options.size()];
        int i = 0;
        for (OptionBean option : options) {
            if (option.isCheck()) {
                checkedKeys[i++] = option.getKey();
            }
        }
        for (String ua : checkedKeys) {
            if (ua != null && ua.length() > 0) {
                result = true;
                break;
            }
        }
        return result;
    }
}
