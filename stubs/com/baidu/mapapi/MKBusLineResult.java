/* Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves: only the members this app calls. */
package com.baidu.mapapi;

/** A bus line's details. */
public class MKBusLineResult {
	private final MKRoute busRoute;

	public MKBusLineResult(MKRoute busRoute) {
		this.busRoute = busRoute;
	}

	public MKRoute getBusRoute() {
		return busRoute;
	}
}
