/* Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves: only the members this app calls. */
package com.baidu.mapapi;

import java.util.ArrayList;
import java.util.List;

/**
 * The search service: it keeps its listener and the queries it was given. Results reach the
 * listener only when the host (here: a test or a run) delivers them.
 */
public class MKSearch {
	private MKSearchListener listener;
	private final List<String> queries = new ArrayList<String>();

	public boolean init(MKSearchListener listener) {
		this.listener = listener;
		return true;
	}

	public MKSearchListener getListener() {
		return listener;
	}

	public List<String> getQueries() {
		return queries;
	}

	public int poiSearchInCity(String city, String key) {
		queries.add("poi " + city + " " + key);
		return 0;
	}

	public int busLineSearch(String city, String uid) {
		queries.add("busline " + city + " " + uid);
		return 0;
	}

	public int drivingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		queries.add("driving " + startCity + " " + endCity);
		return 0;
	}

	public int transitSearch(String city, MKPlanNode start, MKPlanNode end) {
		queries.add("transit " + city);
		return 0;
	}

	public int walkingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		queries.add("walking " + startCity + " " + endCity);
		return 0;
	}
}
