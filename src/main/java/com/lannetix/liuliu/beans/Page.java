/*
 * Wraps one page of server results: the two counts and the page's items, filled by Gson.
 */
package com.lannetix.liuliu.beans;

import java.util.List;

/**
 * 分页结果: 服务器按页返回的列表, Gson 按 Page<T> 读取。
 */
public class Page<T> {

	/** 总条数, 小于 1 表示没有数据 */
	private int totalResult;
	/** 总页数 */
	private int totalPage;
	/** 本页数据 */
	private List<T> dataList;

	public int getTotalResult() {
		return totalResult;
	}

	public void setTotalResult(int totalResult) {
		this.totalResult = totalResult;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}

	/**
	 * Null when the JSON has no dataList, since Gson leaves absent fields at their defaults; if T
	 * is not given through a full generic type, the elements arrive as Gson maps rather than T.
	 */
	public List<T> getDataList() {
		return dataList;
	}

	public void setDataList(List<T> dataList) {
		this.dataList = dataList;
	}
}
