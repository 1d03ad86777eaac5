/*
 * Result of a registration call: public result and errorMsg fields, read directly.
 */
package com.selmemex.mobile.domain;

import java.io.Serializable;

public class Register implements Serializable {
	public String result;
	public String errorMsg;
}
