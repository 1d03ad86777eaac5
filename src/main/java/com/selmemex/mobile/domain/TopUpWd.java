/*
 * Holds a top-up number and sum as Strings, set together by the only constructor and changeable
 * later through setters.
 */
package com.selmemex.mobile.domain;

public class TopUpWd {
	private String topUpNumber;
	private String sum;
	public String getTopUpNumber() {
		return topUpNumber;
	}
	public void setTopUpNumber(String topUpNumber) {
		this.topUpNumber = topUpNumber;
	}
	public String getSum() {
		return sum;
	}
	public void setSum(String sum) {
		this.sum = sum;
	}
	public TopUpWd(String topUpNumber, String sum) {
		super();
		this.topUpNumber = topUpNumber;
		this.sum = sum;
	}
	
}
