package com.lannetix.liuliu.beans;

/**
 * 删除 (订单、银行卡) 的返回结果: "ok" 或 "error"。
 */
public class DeleteResult {

	/**
	 * Only "ok" means the delete succeeded.
	 */
	private String result;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
