/*
 * Serializable holder for five price components (parts, work, service, transport, unlock), each
 * kept as an unparsed String.
 */
package com.selmemex.mobile.domain;

import java.io.Serializable;

public class Price implements Serializable {
	/**
	 * Every price starts as the empty string, so a getter returns "" rather than null until its
	 * setter runs; the setters store whatever they are given, null included.
	 */
	private String partsPrice= "";
	private String workPrice= "";
	private String servicePrice= "";
	private String transPrice= "";
	private String unlockPrice= "";
	
	public String getPartsPrice() {
		return partsPrice;
	}
	public void setPartsPrice(String partsPrice) {
		this.partsPrice = partsPrice;
	}
	public String getWorkPrice() {
		return workPrice;
	}
	public void setWorkPrice(String workPrice) {
		this.workPrice = workPrice;
	}
	public String getServicePrice() {
		return servicePrice;
	}
	public void setServicePrice(String servicePrice) {
		this.servicePrice = servicePrice;
	}
	public String getTransPrice() {
		return transPrice;
	}
	public void setTransPrice(String transPrice) {
		this.transPrice = transPrice;
	}
	public String getUnlockPrice() {
		return unlockPrice;
	}
	public void setUnlockPrice(String unlockPrice) {
		this.unlockPrice = unlockPrice;
	}
	
	
}
