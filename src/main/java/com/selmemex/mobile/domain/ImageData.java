/*
 * Holds one entry's description, link, link type, value, id and sort order; the only constructor
 * takes all six values, so every instance starts fully set and the setters only change values
 * later.
 */
package com.selmemex.mobile.domain;

import java.io.Serializable;

public class ImageData implements Serializable {
	//服务器返回的data里面的数据
		private String cycleDesc;
		private String cycleLink;
		/**
		 * cycleLinkType, id and sortOrder are ints, so they cannot be null and each holds whatever
		 * the constructor was given.
		 */
		private int cycleLinkType;
		private String cycleValue;
		private int id;
		/**
		 * sortOrder is only stored; this class defines no comparison, so any ordering by it is
		 * done by the caller.
		 */
		private int sortOrder;
		public ImageData(String cycleDesc, String cycleLink, int cycleLinkType, String cycleValue, int id, int sortOrder) {
			super();
			this.cycleDesc = cycleDesc;
			this.cycleLink = cycleLink;
			this.cycleLinkType = cycleLinkType;
			this.cycleValue = cycleValue;
			this.id = id;
			this.sortOrder = sortOrder;
		}
		public String getCycleDesc() {
			return cycleDesc;
		}
		public void setCycleDesc(String cycleDesc) {
			this.cycleDesc = cycleDesc;
		}
		public String getCycleLink() {
			return cycleLink;
		}
		public void setCycleLink(String cycleLink) {
			this.cycleLink = cycleLink;
		}
		public int getCycleLinkType() {
			return cycleLinkType;
		}
		public void setCycleLinkType(int cycleLinkType) {
			this.cycleLinkType = cycleLinkType;
		}
		public String getCycleValue() {
			return cycleValue;
		}
		public void setCycleValue(String cycleValue) {
			this.cycleValue = cycleValue;
		}
		public int getId() {
			return id;
		}
		public void setId(int id) {
			this.id = id;
		}
		public int getSortOrder() {
			return sortOrder;
		}
		public void setSortOrder(int sortOrder) {
			this.sortOrder = sortOrder;
		}
	

	
}
