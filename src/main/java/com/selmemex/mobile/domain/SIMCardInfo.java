/*
 * Reads SIM and phone details through the Android telephony service and maps phone numbers or
 * subscriber ids to a carrier name string.
 */
package com.selmemex.mobile.domain;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.selmemex.mobile.util.Util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * SIMCardInfo must be created with a Context that provides the telephony service; every method
 * except replaceBlank and the static one depends on it.
 */
public class SIMCardInfo{

    private TelephonyManager telephonyManager;
    private String IMSI;

    /**
     * 移动运营商
     */ 
    public SIMCardInfo(Context context){
    	// This cast assumes the service returned is a TelephonyManager. Later calls go through
    	// this field, so it must be set before any instance method runs.
    	telephonyManager =(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
    }

	public String getNativePhoneNumber() {

		// getLine1Number can return null when the number is not reported; that gives "".
		String line1Number = telephonyManager.getLine1Number();
		// The "+86" and "-" removals run before Util.replaceBlank.
		return line1Number == null ? "" : Util.replaceBlank(line1Number.replace("+86", "").replace("-", ""));
	}

	/**
	 * Instance copy of the blank-stripping helper that does not touch the telephony field; null
	 * input yields "".
	 */
	public String replaceBlank(String str){
		String dest = "";
		if (str != null) {
			// The alternation removes any run of whitespace, and a plain tab, carriage return or
			// newline. For example, " 138 0000\t1111 " becomes "13800001111".
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			Matcher m = p.matcher(str);
			dest = m.replaceAll("");
		}
		return dest;
	}
	
	
    public String getProvidersName() {
        String ProvidersName = "";
        try {
        	// A null subscriber id makes startsWith throw inside the try, so the catch returns
        	// "未知". A non-null id matching none of the four prefixes keeps the initial "", not
        	// "未知".
        	IMSI = telephonyManager. getSubscriberId();
        	System.out.println(IMSI);
        	if (IMSI.startsWith("46000") || IMSI.startsWith("46002")) {
        	    ProvidersName = "中国移动";
        	} else if (IMSI.startsWith("46001")) {
        	    ProvidersName = "中国联通";
        	} else if (IMSI.startsWith("46003")) {
        	    ProvidersName = "中国电信";
        	}
        } catch (Exception e) {
			ProvidersName = "未知";
        }

		return ProvidersName;
	}

	/**
	 * Static, so it needs no instance or Context. Null, empty or shorter-than-three input returns
	 * "未知" at once.
	 */
	public static String getProvidersNameForMobile(String mobile) {
		String ProvidersName = "";
		// The length check runs before stripping; input like "+86", empty once stripped, gets no
		// prefix below and so "未知".
		if (mobile==null||mobile.equals("")||mobile.length()<3) {
			return "未知";
		}

		// Order matters: blanks go first so that "+86" split by spaces is still found. Example:
		// "+86 133-1234-5678" becomes "+86133-1234-5678", then "133-1234-5678", then
		// "13312345678".
		mobile = Util.replaceBlank(mobile);
		mobile = mobile.replace("+86", "");
		mobile = mobile.replace("-", "");

		// Only the first three digits decide the result; the rest of the number is never checked.
		// Stripping can leave fewer than three characters, so temp falls back to "" and ends in
		// the final "未知" branch.
		String temp = mobile.length() < 3 ? "" : mobile.substring(0, 3);
		//中国电信号段 
//		133 
//		153 
//		180 
//		181 
//		189 
//		177
		if (temp .equals("133") || 
				temp .equals("153") || 
				temp .equals("180") ||
				temp .equals("181") || 
				temp .equals("189") || 
				temp .equals("177") ) {
			ProvidersName = "中国电信";
		}
		
		//中国联通号段 
//		130 
//		131 
//		132 
//		155 
//		156 
//		145 
//		185 
//		186 
//		176
		else if (temp .equals("130") || 
				temp .equals("131") || 
				temp .equals("132") ||
				temp .equals("155") || 
				temp .equals("156") || 
				temp .equals("145") || 
				temp .equals("185") ||
				temp .equals("186") ||
				temp .equals("176")){
			ProvidersName = "中国联通";
		} 
		
		//中国移动号段 
//		134 
//		135 
//		136 
//		137 
//		138 
//		139 
//		150 
//		151 
//		152 
//		159 
//		182 
//		183 
//		184 
//		178 
//		157 
//		187 
//		188
//		147
		else if (temp .equals("134") || 
				temp .equals("135") || 
				temp .equals("136") ||
				temp .equals("137") || 
				temp .equals("138") || 
				temp .equals("139") || 
				temp .equals("150") ||
				temp .equals("151") || 
				temp .equals("152") || 
				temp .equals("159") || 
				temp .equals("182") ||
				temp .equals("183") ||
				temp .equals("184") ||
				temp .equals("178") ||
				temp .equals("157") ||
				temp .equals("187") ||
				temp .equals("188") ||
				temp .equals("147")){
			ProvidersName = "中国移动";
		} else {
			// Any prefix missing from all three lists, including "", maps here, so this method
			// never returns "" the way getProvidersName can.
			ProvidersName = "未知";
		}

		return ProvidersName;
	}
}
