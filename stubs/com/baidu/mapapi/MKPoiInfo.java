/* Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves: only the members this app calls. */
package com.baidu.mapapi;

/** A point of interest; ePoiType 2 is a bus line. */
public class MKPoiInfo {
	public String uid;
	public String name;
	public int ePoiType;
}
