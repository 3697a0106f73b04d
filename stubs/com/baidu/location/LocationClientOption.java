// Stand-in for Baidu location v3 LocationClientOption (not served by any registry): the request options HomePageActivity sets.
package com.baidu.location;

public class LocationClientOption {

	boolean openGps;
	String coorType;
	String serviceName;
	boolean poiExtraInfo;
	String addrType;
	int scanSpan;
	int priority;
	int poiNumber;
	boolean disableCache;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	/**
	 * Stored but never applied here: positions stay in the platform's WGS84 coordinates, whereas
	 * Baidu converts them to this coordinate type.
	 */
	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public void setPoiExtraInfo(boolean poiExtraInfo) {
		this.poiExtraInfo = poiExtraInfo;
	}

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	/** 定位间隔（毫秒），0 只定位一次 */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setPoiNumber(int poiNumber) {
		this.poiNumber = poiNumber;
	}

	public void disableCache(boolean disableCache) {
		this.disableCache = disableCache;
	}
}
