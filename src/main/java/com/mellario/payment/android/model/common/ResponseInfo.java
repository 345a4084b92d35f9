/*
 * Carries one pay-server reply, set once through the constructor and then only read, since nothing
 * here changes the fields; the server builds its replies under the same three keys msgCode, msgTip
 * and responseData.
 */
package com.mellario.payment.android.model.common;

import java.io.Serializable;

/**
 * 支付服务器的应答：msgCode 为 200 表示成功，msgTip 为提示语，responseData 为应答数据
 */
public class ResponseInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private int msgCode;
	private String msgTip;
	private String responseData;

	public ResponseInfo(int msgCode, String msgTip, String responseData) {
		this.msgCode = msgCode;
		this.msgTip = msgTip;
		this.responseData = responseData;
	}

	public int getMsgCode() {
		return msgCode;
	}

	public String getMsgTip() {
		return msgTip;
	}

	public String getResponseData() {
		return responseData;
	}
}
