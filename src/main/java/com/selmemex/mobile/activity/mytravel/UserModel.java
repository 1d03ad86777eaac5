/*
 * Plain holder for one brand row: the first letter used for grouping, the display name and the
 * brand id. It has only getters and setters, and MySortAdapter reads its letter and name.
 */
package com.selmemex.mobile.activity.mytravel;

/**
 * 品牌列表的一项：拼音首字母、品牌名、品牌id
 */
public class UserModel {
	private String firstLetter;
	private String uesrname;
	private String ppid;

	public String getFirstLetter() {
		return firstLetter;
	}

	public void setFirstLetter(String firstLetter) {
		this.firstLetter = firstLetter;
	}

	public String getUesrname() {
		return uesrname;
	}

	public void setUesrname(String uesrname) {
		this.uesrname = uesrname;
	}

	public String getPpid() {
		return ppid;
	}

	public void setPpid(String ppid) {
		this.ppid = ppid;
	}
}
