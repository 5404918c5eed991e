package com.lannetix.liuliu.beans;

/**
 * 发送短信验证码的返回结果: result 为 ok 时验证码已发到手机上 (验证码本身由服务器核对)。
 */
public class MsgCode {

	/**
	 * "ok" means the code was sent, not that an entered code is correct.
	 */
	private String result;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
