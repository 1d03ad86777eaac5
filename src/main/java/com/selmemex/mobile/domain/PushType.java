/*
 * Serializable message for a push notification: card number, push type, owner and share mobile
 * numbers, title and alert text.
 */
package com.selmemex.mobile.domain;

import java.io.Serializable;

public class PushType  implements Serializable{
	/**
	 * The fields have no access modifier, so other classes in this package can read and write them
	 * directly, bypassing the accessors.
	 */
	String cardNo = "";
	String pushType = "";
	String ownerMobile = "";
	String shareMobile = "";
	String title = "";
	String alert = "";

	/**
	 * The constructor overwrites every "" default, including with null when null is passed, so the
	 * defaults only matter to subclasses or reflective creation.
	 */
	public PushType(String cardNo, String pushType, String ownerMobile, String shareMobile, String title, String alert) {
		super();
		this.cardNo = cardNo;
		this.pushType = pushType;
		this.ownerMobile = ownerMobile;
		this.shareMobile = shareMobile;
		this.title = title;
		this.alert = alert;
	}
	
	public String getCardNo() {
		return cardNo;
	}
	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}
	public String getPushType() {
		return pushType;
	}
	public void setPushType(String pushType) {
		this.pushType = pushType;
	}
	public String getOwnerMobile() {
		return ownerMobile;
	}
	public void setOwnerMobile(String ownerMobile) {
		this.ownerMobile = ownerMobile;
	}
	public String getShareMobile() {
		return shareMobile;
	}
	public void setShareMobile(String shareMobile) {
		this.shareMobile = shareMobile;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAlert() {
		return alert;
	}

	public void setAlert(String alert) {
		this.alert = alert;
	}
}
