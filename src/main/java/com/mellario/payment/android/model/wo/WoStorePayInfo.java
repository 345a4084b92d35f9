/*
 * Holds the payment details of one store order as a mutable, serializable bean: every field is a
 * String or int that callers fill through setters and read through getters, with no validation or
 * derived values. Fields start as null or 0 until set, and toString renders all seventeen of them
 * for logging or debugging.
 */
package com.mellario.payment.android.model.wo;

import java.io.Serializable;

/**
 * 沃商店订单支付信息
 * 
 */
public class WoStorePayInfo implements Serializable {
	/**
	 * Pinning the serial version keeps already serialized instances readable after compatible
	 * edits; changing this value makes older serialized forms fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 8158222739695238992L;
    private String woAppId;
    private String woAppName;
    private String woCpId;
    private String woCpCode;
    private String woCpName;
    private String woPayCode;
    private String woChannelId;
    private String woUserId;
    private String woToolName;
    private String woCutomerServ;
    private String spCode;
    private String feeCode;
    private String payChannelId;
    /**
     * These three int fields default to 0 when never set, so a reader cannot tell an unset price
     * or type from an explicit zero.
     */
    private int payType;
    private int smsId;
    private int price;
    private String hintInfo;
	/**
	 * Getters return the stored value as is, giving null for any String field that was never set.
	 */
	public String getFeeCode() {
		return feeCode;
	}
	public String getHintInfo() {
		return hintInfo;
	}
	public String getPayChannelId() {
		return payChannelId;
	}
	public int getPayType() {
		return payType;
	}
	public int getPrice() {
		return price;
	}
	public int getSmsId() {
		return smsId;
	}
	public String getSpCode() {
		return spCode;
	}
	public String getWoAppId() {
		return woAppId;
	}
	public String getWoAppName() {
		return woAppName;
	}
	public String getWoChannelId() {
		return woChannelId;
	}
	public String getWoCpCode() {
		return woCpCode;
	}
	public String getWoCpId() {
		return woCpId;
	}
	public String getWoCpName() {
		return woCpName;
	}
	public String getWoCutomerServ() {
		return woCutomerServ;
	}
	public String getWoPayCode() {
		return woPayCode;
	}
	public String getWoToolName() {
		return woToolName;
	}
	public String getWoUserId() {
		return woUserId;
	}
	/**
	 * Setters store the argument without checks, so null, empty or negative values are accepted
	 * and kept.
	 */
	public void setFeeCode(String feeCode) {
		this.feeCode = feeCode;
	}
	public void setHintInfo(String hintInfo) {
		this.hintInfo = hintInfo;
	}
	public void setPayChannelId(String payChannelId) {
		this.payChannelId = payChannelId;
	}
	public void setPayType(int payType) {
		this.payType = payType;
	}
	public void setPrice(int price) {
		this.price = price;
	}
	public void setSmsId(int smsId) {
		this.smsId = smsId;
	}
	public void setSpCode(String spCode) {
		this.spCode = spCode;
	}
	public void setWoAppId(String woAppId) {
		this.woAppId = woAppId;
	}
	public void setWoAppName(String woAppName) {
		this.woAppName = woAppName;
	}
	public void setWoChannelId(String woChannelId) {
		this.woChannelId = woChannelId;
	}
	public void setWoCpCode(String woCpCode) {
		this.woCpCode = woCpCode;
	}
	public void setWoCpId(String woCpId) {
		this.woCpId = woCpId;
	}
	public void setWoCpName(String woCpName) {
		this.woCpName = woCpName;
	}
	public void setWoCutomerServ(String woCutomerServ) {
		this.woCutomerServ = woCutomerServ;
	}
	public void setWoPayCode(String woPayCode) {
		this.woPayCode = woPayCode;
	}
	public void setWoToolName(String woToolName) {
		this.woToolName = woToolName;
	}
	public void setWoUserId(String woUserId) {
		this.woUserId = woUserId;
	}
	@Override
	public String toString() {
		// Fields are printed in alphabetical order by name rather than declaration order, and null
		// values appear as the text null through string concatenation.
		return "WoStorePayInfo [feeCode=" + feeCode + ", hintInfo=" + hintInfo
				+ ", payChannelId=" + payChannelId + ", payType=" + payType
				+ ", price=" + price + ", smsId=" + smsId + ", spCode="
				+ spCode + ", woAppId=" + woAppId + ", woAppName=" + woAppName
				+ ", woChannelId=" + woChannelId + ", woCpCode=" + woCpCode
				+ ", woCpId=" + woCpId + ", woCpName=" + woCpName
				+ ", woCutomerServ=" + woCutomerServ + ", woPayCode="
				+ woPayCode + ", woToolName=" + woToolName + ", woUserId="
				+ woUserId + "]";
	}
}
