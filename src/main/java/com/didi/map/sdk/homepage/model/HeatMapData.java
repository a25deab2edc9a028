/*
 * Gson-mapped heat-map response whose heat polygons, award fences and recommended points
 * HeatMapProcessor parses in place, with errno taken from the base response.
 */
package com.didi.map.sdk.homepage.model;

import com.didi.map.sdk.homepage.heatmap.awardfence.FenceInfo2;
import com.didi.map.sdk.homepage.heatmap.driverscheduling.DriverSchedulingData;
import com.didi.map.sdk.homepage.heatmap.heatpolygon.HeatData;
import com.google.gson.annotations.SerializedName;
import com.garvidor.didi.tnet.NBaseResponse;

import java.util.ArrayList;
import java.util.List;

public class HeatMapData extends NBaseResponse {

	@SerializedName("heatData")
	public HeatData heatData;

	@SerializedName("mixHeatData")
	public ArrayList<HeatData> mixHeatData;

	@SerializedName("awardData")
	public ArrayList<FenceInfo2> awardData;

	@SerializedName("recomData")
	public List<DriverSchedulingData> recomData;

	@SerializedName("source")
	public int source;

	@SerializedName("reqType")
	public int reqType;

	/**
	 * A new FenceInfo2 on each call; selectNearestFence returns it as its "no fence" result.
	 */
	public static FenceInfo2 emptyFence() {
		return new FenceInfo2();
	}
}
