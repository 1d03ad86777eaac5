/*
 * Bean for one top banner item: link path, content id, channel and picture path, with plain
 * accessors.
 */
package com.selmemex.mobile.domain;

public class TopBannerBean {
	private String linkpath;
	private String contid;
	private String channel;
	private String picpath;//顶部大图

	public String getLinkpath() {
		return linkpath;
	}

	public void setLinkpath(String linkpath) {
		this.linkpath = linkpath;
	}

	public String getContid() {
		return contid;
	}

	public void setContid(String contid) {
		this.contid = contid;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getPicpath() {
		return picpath;
	}

	public void setPicpath(String picpath) {
		this.picpath = picpath;
	}

	@Override
	public String toString() {
		// linkpath is left out of this text, so two banners that differ only in link print the
		// same.
		return "TopBannerBean [contid=" + contid + ", channel=" + channel + ", picpath=" + picpath + "]";
	}

}
