package com.lannetix.liuliu.login;

/**
 * 短信验证码: Identify_Code_Activity 持有一个, 但验证码由 Api.SendMsgCode 发送,
 * 用户输入的验证码随请求交给服务器核对, 这里没有要做的事。
 */
public class Send_Message {
}
