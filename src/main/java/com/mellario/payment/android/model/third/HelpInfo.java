/*
 * Read-only help title and HTML body; nothing in this class assigns either field.
 */
package com.mellario.payment.android.model.third;

/**
 * 帮助信息：标题和内容（HTML）
 */
public class HelpInfo {
	private String title;
	private String data;

	public String getTitle() {
		return title;
	}

	public String getData() {
		return data;
	}
}
