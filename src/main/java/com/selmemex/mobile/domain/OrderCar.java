/*
 * Serializable wrapper around a single OrderCarInfo, kept in the p2p field.
 */
package com.selmemex.mobile.domain;

import java.io.Serializable;

public class OrderCar implements Serializable {
	private OrderCarInfo p2p;

	public OrderCarInfo getP2p() {
		return p2p;
	}

	public void setP2p(OrderCarInfo p2p) {
		this.p2p = p2p;
	}
}
