package com.lannetix.liuliu.beans;

/**
 * 发送短信验证码的返回结果: result 为发到手机上的验证码。
 */
public class MsgCode {

	private String result;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
