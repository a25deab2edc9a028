/*
 * Gson-mapped response body that extends NBaseResponse. Each field is filled from the JSON key
 * named in its SerializedName annotation, and keys missing from the JSON leave ints at 0 and
 * references null. MapScale and UsageRules are inner classes for the nested objects of the same
 * payload. fencesRelations maps each string key to a list of strings.
 */
package com.didiglobal.driver.component.stayingarea.model;

import com.google.gson.annotations.SerializedName;
import com.garvidor.didi.tnet.NBaseResponse;

import java.util.List;
import java.util.Map;

public class CityFenceInfo extends NBaseResponse {

	@SerializedName("leastSelected")
	public int leastSelected;

	@SerializedName("totalTime")
	public int totalTime;

	@SerializedName("fenceInfo")
	public List<SelectFenceInfo> fenceInfo;

	@SerializedName("currentFence")
	public String currentFence;

	@SerializedName("displayScale")
	public MapScale displayScale;

	@SerializedName("usageRules")
	public UsageRules usageRules;

	@SerializedName("fencesRelations")
	public Map<String, List<String>> fencesRelations;

	public class MapScale {
		@SerializedName("googleMap")
		public String googleMap;

		@SerializedName("didiMap")
		public String didiMap;
	}

	public class UsageRules {
		@SerializedName("title")
		public String title;

		@SerializedName("buttonTitle")
		public String buttonTitle;

		@SerializedName("rules")
		public String[] rules;
	}
}
