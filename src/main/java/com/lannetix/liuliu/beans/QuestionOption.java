/*
 * Holds one questionnaire option as two strings with plain getters and setters.
 */
package com.lannetix.liuliu.beans;

/**
 * 问卷的一个选项; 每题第一个选项还带着题目 question。
 */
public class QuestionOption {

	/** 题目 */
	private String question;
	/** 选项 */
	private String questionOption;

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getQuestionOption() {
		return questionOption;
	}

	public void setQuestionOption(String questionOption) {
		this.questionOption = questionOption;
	}
}
