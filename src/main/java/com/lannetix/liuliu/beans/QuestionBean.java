/*
 * Holds one questionOption String, null until set, with plain accessors.
 */
package com.lannetix.liuliu.beans;

public class QuestionBean {

	private String questionOption;

	public String getQuestionOption() {
		return questionOption;
	}

	public void setQuestionOption(String questionOption) {
		this.questionOption = questionOption;
	}
}
