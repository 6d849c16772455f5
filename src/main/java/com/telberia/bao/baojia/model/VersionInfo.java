/*
 * Mutable bean for version details: a list of Content entries and three plain string fields,
 * passed in and out with no parsing or checks.
 */
package com.telberia.bao.baojia.model;

import java.util.List;

public class VersionInfo {
	private List<Content> content;
	private String coerce;
	private String download;
	private String currentVersion;

	public List<Content> getContent() {
		return content;
	}

	/**
	 * Stores the caller's list reference as it is, so later changes to that list show through
	 * getContent.
	 */
	public void setContent(List<Content> content) {
		this.content = content;
	}

	public String getCoerce() {
		return coerce;
	}

	public void setCoerce(String coerce) {
		this.coerce = coerce;
	}

	public String getDownload() {
		return download;
	}

	public void setDownload(String download) {
		this.download = download;
	}

	public String getCurrentVersion() {
		return currentVersion;
	}

	public void setCurrentVersion(String currentVersion) {
		this.currentVersion = currentVersion;
	}


}
