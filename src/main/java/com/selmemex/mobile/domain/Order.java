/*
 * Plain serializable holder for one car-rental order's details: pick-up and return times, default
 * pick-up address, mileage cost, rent, insurance, damage cover and deposit. Every value is kept as
 * an unparsed String, so callers must format and parse any dates or amounts themselves.
 */
package com.selmemex.mobile.domain;

import java.io.Serializable;

public class Order implements Serializable{
	private String getCarDate;          //用车时间
	private String backCarDate;         //还车时间
	private String defaultGetCarAddress;//默认取车地址名称
	private String oilCostCalculation;  //汽车里程计算
	private String carRent;             //租车费用
	private String baseInsurance;       //基本险（必选）
	private String SDEW;                //车辆损失险
	private String carCashPledge;       //车辆押金
	
	public String getGetCarDate() {
		return getCarDate;
	}
	public void setGetCarDate(String getCarDate) {
		this.getCarDate = getCarDate;
	}
	public String getBackCarDate() {
		return backCarDate;
	}
	public void setBackCarDate(String backCarDate) {
		this.backCarDate = backCarDate;
	}
	public String getDefaultGetCarAddress() {
		return defaultGetCarAddress;
	}
	public void setDefaultGetCarAddress(String defaultGetCarAddress) {
		this.defaultGetCarAddress = defaultGetCarAddress;
	}
	public String getOilCostCalculation() {
		return oilCostCalculation;
	}
	public void setOilCostCalculation(String oilCostCalculation) {
		this.oilCostCalculation = oilCostCalculation;
	}
	public String getCarRent() {
		return carRent;
	}
	public void setCarRent(String carRent) {
		this.carRent = carRent;
	}
	public String getBaseInsurance() {
		return baseInsurance;
	}
	public void setBaseInsurance(String baseInsurance) {
		this.baseInsurance = baseInsurance;
	}
	public String getSDEW() {
		return SDEW;
	}
	public void setSDEW(String sDEW) {
		SDEW = sDEW;
	}
	public String getCarCashPledge() {
		return carCashPledge;
	}
	public void setCarCashPledge(String carCashPledge) {
		this.carCashPledge = carCashPledge;
	}
	/**
	 * The only constructor takes all eight values; there is no no-argument form, so every instance
	 * starts fully populated, possibly with nulls. Arguments are positional Strings of the same
	 * type, so swapping two compiles silently.
	 */
	public Order(String getCarDate, String backCarDate,
			String defaultGetCarAddress, String oilCostCalculation,
			String carRent, String baseInsurance, String sDEW,
			String carCashPledge) {
		super();
		this.getCarDate = getCarDate;
		this.backCarDate = backCarDate;
		this.defaultGetCarAddress = defaultGetCarAddress;
		this.oilCostCalculation = oilCostCalculation;
		this.carRent = carRent;
		this.baseInsurance = baseInsurance;
		// The parameter sDEW differs from the field SDEW only in case, so this unqualified
		// assignment still targets the field; the setter relies on the same distinction.
		SDEW = sDEW;
		this.carCashPledge = carCashPledge;
	}
	
}
