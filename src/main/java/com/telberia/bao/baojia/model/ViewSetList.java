/*
 * Mutable bean holding a named, ordered entry keyed by product and plan IDs, plus creation and
 * modification audit fields. Each field is set on its own; no method validates the fields or links
 * them to each other.
 */
package com.telberia.bao.baojia.model;

public class ViewSetList {

	/**
	 * 产品ID
	 */
	private Integer prodId;
	
	/**
	 * 方案ID
	 */
	private Integer projectId;

	/**
	 * 险种名称
	 */
	private String viewName;

	/**
	 * 险种排序号
	 */
	private Integer viewOrder;

	/**
	 * 险种描述
	 */
	private String viewDetail;

	/**
	 * 保额名称
	 */
	private String sumInsDesc;

	/**
	 * 创建时间
	 */
	private String creTm;

	/**
	 * 创建人
	 */
	private String creUser;

	/**
	 * 修改时间
	 */
	private String mdfTm;

	/**
	 * 修改人
	 */
	private String mdfUser;

	/**
	 * Returns the boxed ID, which is null until set; unboxing it into an int would then throw
	 * NullPointerException.
	 */
	public Integer getProdId() {
		return prodId;
	}

	public void setProdId(Integer prodId) {
		this.prodId = prodId;
	}

	public Integer getProjectId() {
		return projectId;
	}

	public void setProjectId(Integer projectId) {
		this.projectId = projectId;
	}

	public String getViewName() {
		return viewName;
	}

	public void setViewName(String viewName) {
		this.viewName = viewName;
	}

	/**
	 * Only holds the sort number; nothing here orders entries, so callers must sort by it
	 * themselves.
	 */
	public Integer getViewOrder() {
		return viewOrder;
	}

	public void setViewOrder(Integer viewOrder) {
		this.viewOrder = viewOrder;
	}

	public String getViewDetail() {
		return viewDetail;
	}

	public void setViewDetail(String viewDetail) {
		this.viewDetail = viewDetail;
	}

	public String getSumInsDesc() {
		return sumInsDesc;
	}

	public void setSumInsDesc(String sumInsDesc) {
		this.sumInsDesc = sumInsDesc;
	}

	/**
	 * Times are kept as raw strings with no format enforced, so comparing or parsing them depends
	 * on how callers wrote them.
	 */
	public String getCreTm() {
		return creTm;
	}

	public void setCreTm(String creTm) {
		this.creTm = creTm;
	}

	public String getCreUser() {
		return creUser;
	}

	public void setCreUser(String creUser) {
		this.creUser = creUser;
	}

	public String getMdfTm() {
		return mdfTm;
	}

	public void setMdfTm(String mdfTm) {
		this.mdfTm = mdfTm;
	}

	public String getMdfUser() {
		return mdfUser;
	}

	public void setMdfUser(String mdfUser) {
		this.mdfUser = mdfUser;
	}

}
