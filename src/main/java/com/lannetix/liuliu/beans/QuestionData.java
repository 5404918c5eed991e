/*
 * Request body sent to the server: a page number and the chosen options.
 */
package com.lannetix.liuliu.beans;

import java.util.List;

/**
 * 按问卷选项查线路的请求体: {currentPage, data:[{questionOption}]}。
 */
public class QuestionData {

	/** 页码 */
	private int currentPage;
	/** 选中的选项 */
	private List<QuestionBean> data;

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	/**
	 * If data is left null, Gson by default leaves the key out rather than sending an empty array.
	 */
	public List<QuestionBean> getData() {
		return data;
	}

	public void setData(List<QuestionBean> data) {
		this.data = data;
	}
}
