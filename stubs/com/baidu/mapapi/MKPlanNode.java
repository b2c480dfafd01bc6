/* Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves: only the members this app calls. */
package com.baidu.mapapi;

/** A start or end point of a route search. */
public class MKPlanNode {
	public GeoPoint pt;
	public String name;
}
