/*
 * Holds the fields of one update check reply, set one by one through setters and read back by
 * whatever code decides on the update; nothing here acts on them.
 */
package com.bralazo.papapa.model;

/**
 * The reply of verify.do (UpdateChecker.parseUpdate).
 */
public class UpdateInfo {

	/**
	 * The status and the two update flags are plain ints; this class gives no meaning to their
	 * values, and each reads 0 until set.
	 */
	private int status;
	private int recommendUpdate;
	private String downloadUrl;
	private String version;
	private int forceUpdate;
	private String whatsNew;
	private String updateTime;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getRecommendUpdate() {
		return recommendUpdate;
	}

	public void setRecommendUpdate(int recommendUpdate) {
		this.recommendUpdate = recommendUpdate;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public int getForceUpdate() {
		return forceUpdate;
	}

	public void setForceUpdate(int forceUpdate) {
		this.forceUpdate = forceUpdate;
	}

	public String getWhatsNew() {
		return whatsNew;
	}

	public void setWhatsNew(String whatsNew) {
		this.whatsNew = whatsNew;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
}
