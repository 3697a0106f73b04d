// Stand-in for Baidu location v3 BDLocationListener (not served by any registry): receives the locations LocationClient reports.
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
