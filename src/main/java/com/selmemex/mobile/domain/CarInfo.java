/*
 * Holds one car's record together with order, owner and renter data on a single object; every
 * field is a String that starts null, so prices, dates, times, flags and coordinates all arrive as
 * text and callers must parse them. Each getter returns its field and each setter stores its
 * argument with no check or conversion, so fields that look related, such as the two deposit
 * fields or the two company ids, never update one another.
 */
package com.selmemex.mobile.domain;

import java.io.Serializable;

/**
 * Serializable without a declared serialVersionUID, so the runtime computes one from the class
 * shape; adding, removing or renaming a field or non-private method changes it, and copies
 * serialized before such a change no longer deserialize.
 */
public class CarInfo implements Serializable {
    /**
     * carId, infoid and id are three separate fields; setting one leaves the others unchanged, so
     * code that needs a particular id must read the field its source actually filled.
     */
    private String carId;//ID
    private String infolicense;
    private String infosdate;
    private String infomotor;
    private String infoframcode;
    private String ddzt;
    private String lastupdate;
    /**
     * enable is text, not a boolean; whatever value is set is stored as given, and the getter
     * returns null until then.
     */
    private String enable;
    private String purchasedate;
    private String caroiltype;
    private String isrentlicense;
    private String bxid;
    private String regeditdate;
    private String inputcityid;
    private String modelid;
    /**
     * carCashPledge and yajin both carry a deposit amount as text; they are filled separately, so
     * one may be null while the other is set, and neither is parsed here.
     */
    private String carCashPledge;//押金
    private String infoid;
    private String sfrz;
    /**
     * oilCostCalculation holds text only; no fuel cost is worked out in this class.
     */
    private String oilCostCalculation;//油费计算
    private String usedeptid;
    private String baffletype;
    private String produce;
    private String topcarmodelid;
    private String carState;
    /**
     * carTypeId and carType form an id and label pair that stay consistent only if whoever sets
     * one also sets the other.
     */
    private String carTypeId;//停驶类型ID
    private String carpic;//车图（默认图片）
    /**
     * carRent, rentPrice and carDayRent are three independent price strings; nothing here derives
     * one from another, so a value such as "150" in carDayRent says nothing about carRent.
     */
    private String carRent;//车价
    private String carType;//停驶类型
    /**
     * overTimePrice and baseInsurance are stored as given; no fee is computed here from times,
     * days or rates.
     */
    private String overTimePrice;//超出时长费用
    /**
     * usefencomid and usecomid both carry a company id and are stored independently; which one a
     * caller reads decides which company it gets.
     */
    private String usefencomid;//公司ID
    private String colorid;
    private String tcmwholename;//车型
    private String baseInsurance;//基础保险
    private String rentPrice;//车辆价格信息
    private String usecomid;//公司ID
    private String ownerId;//客主ID
    private String ownerIdPathf;//身份证正面照
    private String ownerIdPathz;//身份证反面
    private String xszsyr;
    private String ownerName;//客主姓名
    private String ownerSex;//客主性别
    /**
     * Owner identity fields are plain text with no masking or validation; getOwnerIdnum returns
     * the value exactly as stored.
     */
    private String ownerIdnum;//客主身份证
    private String ownerPhone;//电话
    /**
     * qcsj and hcsj hold pickup and return values as single strings, separate from getCarDate,
     * backCarDate and their hour and minute parts further down; the two sets are never
     * synchronised.
     */
    private String qcsj;//取车日期
    private String hcsj;//还车日期
    private String renterId;//租客ID
    private String id;//订单ID
    private String renterName;
    private String telephone;
    private String carNumber;//车牌号
    /**
     * useCarDay is text and is not computed from the pickup and return fields, so it can disagree
     * with them.
     */
    private String useCarDay;//用车天数
    /**
     * orderState and orderStateStr are kept side by side; setting one does not fill the other, so
     * a display that reads orderStateStr shows null if only orderState was set.
     */
    private String orderState;//订单状态
    private String orderNumber;//订单号
    private String defaultGetCarAddress;//取还车地址
    private String payLocation;//支付地址
    /**
     * Pickup time is split over three strings for date, hours and minutes, and return time
     * likewise below; each part is kept exactly as set, so hours "9" and minutes "5" stay unpadded
     * and any combined time has to be built and padded by the caller.
     */
    private String getCarDate;//取车时间
    private String getCarHours;//取车时间
    private String getCarMinutes;//取车时间
    private String backCarDate;//还车时间
    private String backCarHours;//还车时间
    private String backCarMinutes;//还车时间
    private String yajin;//押金
    private String orderStateStr;//订单状态
    /**
     * isAgreeZ is a String, so its accessor is getIsAgreeZ rather than an is-prefixed boolean
     * getter, and JavaBeans tools see a property named isAgreeZ.
     */
    private String isAgreeZ;
    private String carDayRent;//车辆日租金

    public String getCarDayRent() {
        return carDayRent;
    }

    public void setCarDayRent(String carDayRent) {
        this.carDayRent = carDayRent;
    }

    public String getYajin() {
        return yajin;
    }

    public void setYajin(String yajin) {
        this.yajin = yajin;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getOwnerIdPathz() {
        return ownerIdPathz;
    }

    public void setOwnerIdPathz(String ownerIdPathz) {
        this.ownerIdPathz = ownerIdPathz;
    }

    public String getSfrz() {
        return sfrz;
    }

    public void setSfrz(String sfrz) {
        this.sfrz = sfrz;
    }

    public String getOwnerSex() {
        return ownerSex;
    }

    public void setOwnerSex(String ownerSex) {
        this.ownerSex = ownerSex;
    }

    public String getOwnerPhone() {
        return ownerPhone;
    }

    public void setOwnerPhone(String ownerPhone) {
        this.ownerPhone = ownerPhone;
    }

    public String getOwnerIdPathf() {
        return ownerIdPathf;
    }

    public void setOwnerIdPathf(String ownerIdPathf) {
        this.ownerIdPathf = ownerIdPathf;
    }

    public String getOwnerIdnum() {
        return ownerIdnum;
    }

    public void setOwnerIdnum(String ownerIdnum) {
        this.ownerIdnum = ownerIdnum;
    }

    public String getQcsj() {
        return qcsj;
    }

    public void setQcsj(String qcsj) {
        this.qcsj = qcsj;
    }

    public String getHcsj() {
        return hcsj;
    }

    public void setHcsj(String hcsj) {
        this.hcsj = hcsj;
    }

    public String getRentPrice() {
        return rentPrice;
    }

    public void setRentPrice(String rentPrice) {
        this.rentPrice = rentPrice;
    }

    /**
     * The getter for tcmwholename sits here while its setter is further down next to getDdzt; both
     * act on the same field.
     */
    public String getTcmwholename() {
        return tcmwholename;
    }

    public String getCarpic() {
        return carpic;
    }

    public void setCarpic(String carpic) {
        this.carpic = carpic;
    }

    public String getInfoid() {
        return infoid;
    }

    public void setInfoid(String infoid) {
        this.infoid = infoid;
    }

    public String getModelid() {
        return modelid;
    }

    public void setModelid(String modelid) {
        this.modelid = modelid;
    }

    public String getColorid() {
        return colorid;
    }

    public void setColorid(String colorid) {
        this.colorid = colorid;
    }

    public String getInfolicense() {
        return infolicense;
    }

    public void setInfolicense(String infolicense) {
        this.infolicense = infolicense;
    }

    public String getInfosdate() {
        return infosdate;
    }

    public void setInfosdate(String infosdate) {
        this.infosdate = infosdate;
    }

    public String getInfomotor() {
        return infomotor;
    }

    public void setInfomotor(String infomotor) {
        this.infomotor = infomotor;
    }

    public String getInfoframcode() {
        return infoframcode;
    }

    public void setInfoframcode(String infoframcode) {
        this.infoframcode = infoframcode;
    }

    public String getLastupdate() {
        return lastupdate;
    }

    public void setLastupdate(String lastupdate) {
        this.lastupdate = lastupdate;
    }

    public String getEnable() {
        return enable;
    }

    public void setEnable(String enable) {
        this.enable = enable;
    }

    public String getBaffletype() {
        return baffletype;
    }

    public void setBaffletype(String baffletype) {
        this.baffletype = baffletype;
    }

    public String getPurchasedate() {
        return purchasedate;
    }

    public void setPurchasedate(String purchasedate) {
        this.purchasedate = purchasedate;
    }

    public String getProduce() {
        return produce;
    }

    public void setProduce(String produce) {
        this.produce = produce;
    }

    public String getCaroiltype() {
        return caroiltype;
    }

    public void setCaroiltype(String caroiltype) {
        this.caroiltype = caroiltype;
    }

    public String getIsrentlicense() {
        return isrentlicense;
    }

    public void setIsrentlicense(String isrentlicense) {
        this.isrentlicense = isrentlicense;
    }

    public String getBxid() {
        return bxid;
    }

    public void setBxid(String bxid) {
        this.bxid = bxid;
    }

    public String getRegeditdate() {
        return regeditdate;
    }

    public void setRegeditdate(String regeditdate) {
        this.regeditdate = regeditdate;
    }

    public String getUsecomid() {
        return usecomid;
    }

    public void setUsecomid(String usecomid) {
        this.usecomid = usecomid;
    }

    public String getUsedeptid() {
        return usedeptid;
    }

    public void setUsedeptid(String usedeptid) {
        this.usedeptid = usedeptid;
    }

    public String getInputcityid() {
        return inputcityid;
    }

    public void setInputcityid(String inputcityid) {
        this.inputcityid = inputcityid;
    }

    public String getUsefencomid() {
        return usefencomid;
    }

    public void setUsefencomid(String usefencomid) {
        this.usefencomid = usefencomid;
    }

    public String getTopcarmodelid() {
        return topcarmodelid;
    }

    public void setTopcarmodelid(String topcarmodelid) {
        this.topcarmodelid = topcarmodelid;
    }

    public String getCarState() {
        return carState;
    }

    public void setCarState(String carState) {
        this.carState = carState;
    }

    public void setTcmwholename(String tcmwholename) {
        this.tcmwholename = tcmwholename;
    }

    public String getDdzt() {
        return ddzt;
    }

    public void setDdzt(String ddzt) {
        this.ddzt = ddzt;
    }

    /**
     * ownerWeiDu and ownerJingDu are declared after their accessors, which Java allows; they start
     * null like every other field, so Double.parseDouble on a value not yet set throws
     * NullPointerException.
     */
    public String getOwnerWeiDu() {
        return ownerWeiDu;
    }

    public void setOwnerWeiDu(String ownerWeiDu) {
        this.ownerWeiDu = ownerWeiDu;
    }

    private String ownerWeiDu;//客主纬度

    public String getOwnerJingDu() {
        return ownerJingDu;
    }

    public void setOwnerJingDu(String ownerJingDu) {
        this.ownerJingDu = ownerJingDu;
    }

    private String ownerJingDu;//客主经度

    public String getXszsyr() {
        return xszsyr;
    }

    public void setXszsyr(String xszsyr) {
        this.xszsyr = xszsyr;
    }

    public String getPayLocation() {
        return payLocation;
    }

    public void setPayLocation(String payLocation) {
        this.payLocation = payLocation;
    }

    public String getIsAgreeZ() {
        return isAgreeZ;
    }

    public void setIsAgreeZ(String isAgreeZ) {
        this.isAgreeZ = isAgreeZ;
    }

    public String getGetCarDate() {
        return getCarDate;
    }

    public void setGetCarDate(String getCarDate) {
        this.getCarDate = getCarDate;
    }

    public String getGetCarHours() {
        return getCarHours;
    }

    public void setGetCarHours(String getCarHours) {
        this.getCarHours = getCarHours;
    }

    public String getGetCarMinutes() {
        return getCarMinutes;
    }

    public void setGetCarMinutes(String getCarMinutes) {
        this.getCarMinutes = getCarMinutes;
    }

    public String getBackCarDate() {
        return backCarDate;
    }

    public void setBackCarDate(String backCarDate) {
        this.backCarDate = backCarDate;
    }

    public String getBackCarHours() {
        return backCarHours;
    }

    public void setBackCarHours(String backCarHours) {
        this.backCarHours = backCarHours;
    }

    public String getBackCarMinutes() {
        return backCarMinutes;
    }

    public void setBackCarMinutes(String backCarMinutes) {
        this.backCarMinutes = backCarMinutes;
    }

    public String getOrderStateStr() {
        return orderStateStr;
    }

    public void setOrderStateStr(String orderStateStr) {
        this.orderStateStr = orderStateStr;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getRenterId() {
        return renterId;
    }

    public void setRenterId(String renterId) {
        this.renterId = renterId;
    }

    public String getRenterName() {
        return renterName;
    }

    public void setRenterName(String renterName) {
        this.renterName = renterName;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getCarTypeId() {
        return carTypeId;
    }

    public void setCarTypeId(String carTypeId) {
        this.carTypeId = carTypeId;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }


    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public String getUseCarDay() {
        return useCarDay;
    }

    public void setUseCarDay(String useCarDay) {
        this.useCarDay = useCarDay;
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

    public String getOverTimePrice() {
        return overTimePrice;
    }

    public void setOverTimePrice(String overTimePrice) {
        this.overTimePrice = overTimePrice;
    }

    /**
     * SDEW keeps its upper-case name: because its first two letters are capitals, JavaBeans
     * introspection leaves the property name as SDEW instead of lower-casing it.
     */
    private String SDEW;

    public String getSDEW() {
        return SDEW;
    }

    public void setSDEW(String SDEW) {
        this.SDEW = SDEW;
    }

    public String getCarCashPledge() {
        return carCashPledge;
    }

    public void setCarCashPledge(String carCashPledge) {
        this.carCashPledge = carCashPledge;
    }

    /**
     * orderState is text with no default; comparisons should call equals on the constant rather
     * than on this value, which is null until set.
     */
    public String getOrderState() {
        return orderState;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }
}
