/*
 * Serializable record describing one investment project as shown in a list or detail view:
 * identity, yield, term, amounts, progress, minimum stake, repayment method and a detail-request
 * address. Values are only stored and returned; nothing is computed or cross-checked, so surplus,
 * percent and capital can disagree if the caller passes inconsistent numbers.
 */
package com.selmemex.mobile.domain;

import java.io.Serializable;

public class ProjectDetails implements Serializable {

	/**
	 * 项目ID
	 */
	private int loanProId;
	// 项目名称
	private String loanProName;
	// 项目编号
	private String loanProCode;
	// 年化收益
	private double loanProAnnualReve;
	// 项目期限
	private int loanProTerm;
	// 计息单位(天或者月)
	private int loanProTimeUnit;
	// 项目金额
	private double loanProCapital;
	// 剩余可投
	private double loanProSurplus;
	// 完成百分比
	private double loanProPercent;
	// 起投金额
	private double loanProMini;
	// 车辆属性
	private String loanProProp;
	// 还款方式
	private String repaymentMethod;
	// 项目明细请求地址
	private String projectDetailUrl;
	//是否是体验标
	private String loanProIsExper;

	/**
	 * The full constructor sets all fourteen fields. Several doubles sit next to each other
	 * (capital, surplus, percent, mini), so passing them in the wrong order compiles and silently
	 * stores wrong amounts.
	 */
	public ProjectDetails(int loanProId, String loanProName, String loanProCode, double loanProAnnualReve,
			int loanProTerm, int loanProTimeUnit, double loanProCapital, double loanProSurplus, double loanProPercent,
			double loanProMini, String loanProProp, String repaymentMethod, String projectDetailUrl, String loanProIsExper) {
		super();
		this.loanProId = loanProId;
		this.loanProName = loanProName;
		this.loanProCode = loanProCode;
		this.loanProAnnualReve = loanProAnnualReve;
		this.loanProTerm = loanProTerm;
		this.loanProTimeUnit = loanProTimeUnit;
		this.loanProCapital = loanProCapital;
		this.loanProSurplus = loanProSurplus;
		this.loanProPercent = loanProPercent;
		this.loanProMini = loanProMini;
		this.loanProProp = loanProProp;
		this.repaymentMethod = repaymentMethod;
		this.projectDetailUrl = projectDetailUrl;
		this.loanProIsExper = loanProIsExper;
	}

	public int getLoanProId() {
		return loanProId;
	}

	public void setLoanProId(int loanProId) {
		this.loanProId = loanProId;
	}

	public int getLoanProTimeUnit() {
		return loanProTimeUnit;
	}

	public void setLoanProTimeUnit(int loanProTimeUnit) {
		this.loanProTimeUnit = loanProTimeUnit;
	}

	public String getLoanProIsExper() {
		return loanProIsExper;
	}

	public void setLoanProIsExper(String loanProIsExper) {
		this.loanProIsExper = loanProIsExper;
	}

	public String getLoanProName() {
		return loanProName;
	}

	public void setLoanProName(String loanProName) {
		this.loanProName = loanProName;
	}

	public String getLoanProCode() {
		return loanProCode;
	}

	public void setLoanProCode(String loanProCode) {
		this.loanProCode = loanProCode;
	}

	public double getLoanProAnnualReve() {
		return loanProAnnualReve;
	}

	public void setLoanProAnnualReve(double loanProAnnualReve) {
		this.loanProAnnualReve = loanProAnnualReve;
	}

	public int getLoanProTerm() {
		return loanProTerm;
	}

	public void setLoanProTerm(int loanProTerm) {
		this.loanProTerm = loanProTerm;
	}

	public double getLoanProCapital() {
		return loanProCapital;
	}

	public void setLoanProCapital(double loanProCapital) {
		this.loanProCapital = loanProCapital;
	}

	public double getLoanProSurplus() {
		return loanProSurplus;
	}

	public void setLoanProSurplus(double loanProSurplus) {
		this.loanProSurplus = loanProSurplus;
	}

	public double getLoanProPercent() {
		return loanProPercent;
	}

	public void setLoanProPercent(double loanProPercent) {
		this.loanProPercent = loanProPercent;
	}

	public double getLoanProMini() {
		return loanProMini;
	}

	public void setLoanProMini(double loanProMini) {
		this.loanProMini = loanProMini;
	}

	public String getLoanProProp() {
		return loanProProp;
	}

	public void setLoanProProp(String loanProProp) {
		this.loanProProp = loanProProp;
	}

	public String getRepaymentMethod() {
		return repaymentMethod;
	}

	public void setRepaymentMethod(String repaymentMethod) {
		this.repaymentMethod = repaymentMethod;
	}

	public String getProjectDetailUrl() {
		return projectDetailUrl;
	}

	public void setProjectDetailUrl(String projectDetailUrl) {
		this.projectDetailUrl = projectDetailUrl;
	}

	/**
	 * This shorter constructor leaves loanProId and loanProTimeUnit at 0 and loanProIsExper at
	 * null. Code that reads those fields must treat 0 and null as "not supplied", or call the
	 * setters afterwards.
	 */
	public ProjectDetails(String loanProName, String loanProCode, double loanProAnnualReve, int loanProTerm,
			double loanProCapital, double loanProSurplus, double loanProPercent, double loanProMini, String loanProProp,
			String repaymentMethod, String projectDetailUrl) {
		super();
		this.loanProName = loanProName;
		this.loanProCode = loanProCode;
		this.loanProAnnualReve = loanProAnnualReve;
		this.loanProTerm = loanProTerm;
		this.loanProCapital = loanProCapital;
		this.loanProSurplus = loanProSurplus;
		this.loanProPercent = loanProPercent;
		this.loanProMini = loanProMini;
		this.loanProProp = loanProProp;
		this.repaymentMethod = repaymentMethod;
		this.projectDetailUrl = projectDetailUrl;
	}

}
