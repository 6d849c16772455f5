/*
 * Holds a parsed vehicle-model lookup response. The outer object keeps a transaction number and
 * one Result. Result carries the status fields, a ResultDTO with a code and message, a total,
 * check fields and a list of VehicleModelList entries. Each entry may hold one VehicleJingyouDto.
 * Result and ResultDTO are non-static inner classes, so each instance is tied to an enclosing
 * CarTypeResult. VehicleModelList and VehicleJingyouDto are static, so they can be built on their
 * own.
 */
package com.telberia.bao.baojia.model;

import java.io.Serializable;
import java.util.List;

/**
 * 描    述：车辆信息参数
 */

public class CarTypeResult implements Serializable {
	/**
	 * result : {"bBSele":true,"resultDTO":{"resultCode":"0","resultMess":"配置文件:1,系统异常:2,通用错误:3,参数校验:4,数据访问:5"},"dealFlag":"0","dealMessage":"","total":"658","checkNo":"checkNo-Test01","checkCode":"checkCode-Test01","checkFlag":"1","vehicleModelList":[{"transNo":"transNo-Test01","serialNo":"serialNo-Test01","bBSele":true,"brandName":"三菱","vehicleCode":"200","vehicleStyleDesc":"-T丨-插电混合动力","seatCount":"5","purchasePrice":"148300.0","importFlag":"N","marketDate":"2014年06月","vehicleTonnage":"1.100","exhaustCapacity":"1.804-1.804","vehicleWeight":"","rbcode":"030101138","actualValue":"160000.0","carName":"02","hyModelCode":"4GG","ishymodelcode":false,"noticeType":"","ecdemicVehicleFlag":"N","vehicleJingyouDto":{},"taxCutsFlag":"1","taxCutProportion":2}]}
	 * transNo : transNo-Test01
	 */


	private Result result;
	/**
	 * Read both by getTransNo here and by Result.getTransNo, so the outer value is the one every
	 * Result reports.
	 */
	private String transNo;

	public String getTransNo() {
		return transNo;
	}

	public void setTransNo(String transNo) {
		this.transNo = transNo;
	}

	public void setResult(Result result) {
		this.result = result;
	}

	public Result getResult() {
		return result;
	}

	/**
	 * A non-static inner class, so it can only be created through an existing CarTypeResult, as in
	 * outer.new Result(). It keeps a hidden reference to that outer object, so serializing a
	 * Result also writes the enclosing CarTypeResult.
	 */
	public class Result implements Serializable {
		/**
		 * bBsele 车型Select状态
		 * resultDTO : {"resultCode":"0","resultMess":"配置文件:1,系统异常:2,通用错误:3,参数校验:4,数据访问:5"}
		 * dealFlag : 0
		 * dealMessage :
		 * total : 658
		 * checkNo : checkNo-Test01
		 * checkCode : checkCode-Test01
		 * checkFlag : 1
		 * vehicleModelList : [{"transNo":"transNo-Test01","serialNo":"serialNo-Test01","bBSele":true,"brandName":"三菱","vehicleCode":"200","vehicleStyleDesc":"-T丨-插电混合动力","seatCount":"5","purchasePrice":"148300.0","importFlag":"N","marketDate":"2014年06月","vehicleTonnage":"1.100","exhaustCapacity":"1.804-1.804","vehicleWeight":"","rbcode":"030101138","actualValue":"160000.0","carName":"02","hyModelCode":"4GG","ishymodelcode":false,"noticeType":"","ecdemicVehicleFlag":"N","vehicleJingyouDto":{},"taxCutsFlag":"1","taxCutProportion":2}]
		 */

		private boolean bBsele=false;
		/**
		 * Stays null until setResultDTO is called; callers reading getResultDTO().getResultCode()
		 * must check it first.
		 */
		private ResultDTO resultDTO;
		private String dealFlag;
		private String dealMessage;
		/**
		 * Count kept as text. The sample's 658 arrives as the string "658", and a caller needing a
		 * number must parse it, for example Integer.parseInt giving 658.
		 */
		private String total;
		private String checkNo;
		private String checkCode;
		private String checkFlag;
		/**
		 * Stored by reference as passed to the setter and returned the same way, so changes made
		 * through the getter's list show up here.
		 */
		private List<VehicleModelList> vehicleModelList;
		// 获得一次请求的流水信息
		private String tmbVehicleInfo;



		/**
		 * Result declares no transNo field, so this returns the enclosing CarTypeResult's transNo
		 * through the inner-class link, not a per-result value.
		 */
		public String getTransNo() {
			return transNo;
		}




		/**
		 * The getter and setter are named Bsele while the field is bBsele. Anything that maps
		 * properties by name sees a property called bsele.
		 */
		public void setBsele(boolean bsele) {
			bBsele = bsele;
		}

		public boolean isBsele() {
			return bBsele;
		}

		public void setResultDTO(ResultDTO resultDTO) {
			this.resultDTO = resultDTO;
		}

		public ResultDTO getResultDTO() {
			return resultDTO;
		}

		public void setDealFlag(String dealFlag) {
			this.dealFlag = dealFlag;
		}

		public String getDealFlag() {
			return dealFlag;
		}

		public void setDealMessage(String dealMessage) {
			this.dealMessage = dealMessage;
		}

		public String getDealMessage() {
			return dealMessage;
		}

		public void setTotal(String total) {
			this.total = total;
		}

		public String getTotal() {
			return total;
		}

		public void setCheckNo(String checkNo) {
			this.checkNo = checkNo;
		}

		public String getCheckNo() {
			return checkNo;
		}

		public void setCheckCode(String checkCode) {
			this.checkCode = checkCode;
		}

		public String getCheckCode() {
			return checkCode;
		}

		public void setCheckFlag(String checkFlag) {
			this.checkFlag = checkFlag;
		}

		public String getCheckFlag() {
			return checkFlag;
		}

		public void setVehicleModelList(List<VehicleModelList> vehicleModelList) {
			this.vehicleModelList = vehicleModelList;
		}

		public List<VehicleModelList> getVehicleModelList() {
			return vehicleModelList;
		}

		public void setTmbVehicleInfo(String tmbVehicleInfo) {
			this.tmbVehicleInfo = tmbVehicleInfo;
		}

		public String getTmbVehicleInfo() {
			return tmbVehicleInfo;
		}


	}

	/**
	 * Also non-static, so a ResultDTO needs an enclosing CarTypeResult and keeps a reference to
	 * it. resultCode and resultMess are plain strings with no check on their values.
	 */
	public class ResultDTO implements Serializable {
		/**
		 * resultCode : 0
		 * resultMess : 配置文件:1,系统异常:2,通用错误:3,参数校验:4,数据访问:5
		 */

		private String resultCode;
		private String resultMess;

		public void setResultCode(String resultCode) {
			this.resultCode = resultCode;
		}

		public String getResultCode() {
			return resultCode;
		}

		public void setResultMess(String resultMess) {
			this.resultMess = resultMess;
		}

		public String getResultMess() {
			return resultMess;
		}
	}

	/**
	 * Static, so entries can be created without an outer instance. Numeric-looking values stay as
	 * strings. In the sample, purchasePrice "148300.0" and seatCount "5" must be parsed by the
	 * caller before any arithmetic.
	 */
	public static class VehicleModelList implements Serializable{

		private String transNo;
		/**
		 * Public and also reachable through isbBsele, isBsele and setBsele, so writes through any
		 * of these paths hit the same flag. It defaults to false.
		 */
		public boolean bBsele;//车型状态是否已经选中
		private String brandName;
		private String vehicleStyleDesc;
		private String seatCount;
		private String purchasePrice;
		private String importFlag;

		private String marketDate;
		private String vehicleTonnage;
		private String exhaustCapacity;
		private String vehicleWeight;
		private String rbcode;
		private String actualValue;
		private String carName;
		/**
		 * Defaults to false. Its getter is ishymodelcode() and its setter is setIshymodelcode.
		 */
		private boolean ishymodelcode;
		private String serialNo;



		private String hyModelCode;
		private String noticeType;
		private String ecdemicVehicleFlag;

		/**
		 * Stays null until set. The sample's empty object {} would give a VehicleJingyouDto whose
		 * six fields are all null, not a null reference.
		 */
		private VehicleJingyouDto vehicleJingyouDto;

		private String taxCutsFlag;
		/**
		 * A primitive double, so it reads 0.0 when never set. The sample's integer 2 is held as
		 * 2.0. taxCutsFlag beside it is a string.
		 */
		private double taxCutProportion;

		public void setTaxCutsFlag(String taxCutsFlag) {
			this.taxCutsFlag = taxCutsFlag;
		}

		public void setTaxCutProportion(double taxCutProportion) {
			this.taxCutProportion = taxCutProportion;
		}

		public String getTaxCutsFlag() {
			return taxCutsFlag;
		}

		public double getTaxCutProportion() {
			return taxCutProportion;
		}

		/**
		 * The parameter is spelled serialNop, so the assignment needs no this. prefix.
		 */
		public void setSerialNo(String serialNop) {
			serialNo = serialNop;
		}

		public String getSerialNo() {
			return serialNo;
		}

		public String getTransNo() {
			return transNo;
		}

		public void setTransNo(String transNo) {
			this.transNo = transNo;
		}



		/**
		 * Returns the same field as isBsele below. The two getters never differ.
		 */
		public boolean isbBsele() {
			return bBsele;
		}

		public boolean ishymodelcode() {
			return ishymodelcode;
		}

		public void setIshymodelcode(boolean ishymodelcode) {
			this.ishymodelcode = ishymodelcode;
		}

		public boolean isBsele() {
			return bBsele;
		}

		public void setBsele(boolean bsele) {
			bBsele = bsele;
		}



		public void setBrandName(String brandName) {
			this.brandName = brandName;
		}

		public String getBrandName() {
			return brandName;
		}

		public void setVehicleStyleDesc(String vehicleStyleDesc) {
			this.vehicleStyleDesc = vehicleStyleDesc;
		}

		public String getVehicleStyleDesc() {
			return vehicleStyleDesc;
		}

		public void setSeatCount(String seatCount) {
			this.seatCount = seatCount;
		}

		public String getSeatCount() {
			return seatCount;
		}

		public void setPurchasePrice(String purchasePrice) {
			this.purchasePrice = purchasePrice;
		}

		public String getPurchasePrice() {
			return purchasePrice;
		}

		public void setImportFlag(String importFlag) {
			this.importFlag = importFlag;
		}

		public String getImportFlag() {
			return importFlag;
		}

		public void setMarketDate(String marketDate) {
			this.marketDate = marketDate;
		}

		public String getMarketDate() {
			return marketDate;
		}

		public void setVehicleTonnage(String vehicleTonnage) {
			this.vehicleTonnage = vehicleTonnage;
		}

		public String getVehicleTonnage() {
			return vehicleTonnage;
		}

		public void setExhaustCapacity(String exhaustCapacity) {
			this.exhaustCapacity = exhaustCapacity;
		}

		public String getExhaustCapacity() {
			return exhaustCapacity;
		}

		public void setVehicleWeight(String vehicleWeight) {
			this.vehicleWeight = vehicleWeight;
		}

		public String getVehicleWeight() {
			return vehicleWeight;
		}

		public void setRbcode(String rbcode) {
			this.rbcode = rbcode;
		}

		public String getRbcode() {
			return rbcode;
		}

		public void setActualValue(String actualValue) {
			this.actualValue = actualValue;
		}

		public String getActualValue() {
			return actualValue;
		}

		public void setCarName(String carName) {
			this.carName = carName;
		}

		public String getCarName() {
			return carName;
		}

		public void setHyModelCode(String hyModelCode) {
			this.hyModelCode = hyModelCode;
		}

		public String getHyModelCode() {
			return hyModelCode;
		}

		public void setNoticeType(String noticeType) {
			this.noticeType = noticeType;
		}

		public String getNoticeType() {
			return noticeType;
		}

		public void setEcdemicVehicleFlag(String ecdemicVehicleFlag) {
			this.ecdemicVehicleFlag = ecdemicVehicleFlag;
		}

		public String getEcdemicVehicleFlag() {
			return ecdemicVehicleFlag;
		}

		public void setVehicleJingyouDto(VehicleJingyouDto vehicleJingyouDto) {
			this.vehicleJingyouDto = vehicleJingyouDto;
		}

		public VehicleJingyouDto getVehicleJingyouDto() {
			return vehicleJingyouDto;
		}

	}

	/**
	 * Static, with six string fields and no nested objects. price and priceType are text, so any
	 * amount must be parsed by the caller.
	 */
	public static class VehicleJingyouDto implements Serializable{

		private String vehicleCode;
		private String vehicleName;
		private String brandName;
		private String price;
		private String familyName;
		private String priceType;

		public void setVehicleCode(String vehicleCode) {
			this.vehicleCode = vehicleCode;
		}

		public String getVehicleCode() {
			return vehicleCode;
		}

		public void setVehicleName(String vehicleName) {
			this.vehicleName = vehicleName;
		}

		public String getVehicleName() {
			return vehicleName;
		}

		public void setBrandName(String brandName) {
			this.brandName = brandName;
		}

		public String getBrandName() {
			return brandName;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public String getPrice() {
			return price;
		}

		public void setFamilyName(String familyName) {
			this.familyName = familyName;
		}

		public String getFamilyName() {
			return familyName;
		}

		public void setPriceType(String priceType) {
			this.priceType = priceType;
		}

		public String getPriceType() {
			return priceType;
		}
	}
}
