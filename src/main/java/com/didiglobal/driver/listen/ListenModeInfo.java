/*
 * Holds one snapshot of a driver's listen-mode settings and decides whether two snapshots differ.
 * Most fields are compared directly, levelIds as unordered sets, and the car-level JSON through
 * StrangeArrayList equality. pairRouteIds is a comma-separated id string that containsId, addId
 * and removeId split on commas and trim item by item, each first turning null into "". toIdJson
 * turns a list of ids into a JSON array when levelModeSwitch is 1.
 */
package com.didiglobal.driver.listen;

import android.text.TextUtils;

import com.garvidor.didi.tnet.bff.gsonadapter.json.GsonProvider;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListenModeInfo {
	public int mode;
	public String rideRegion;
	public int showDest;
	public int showListenDest;
	public boolean showInter;
	public int grabMode;
	public String carpoolTip;
	public long bookStartTime;
	public long bookEndTime;
	public int destEditNum;
	public int destTimesFlag;
	public double latitude;
	public double longitude;
	public String listenDistance;
	public int receiveLevelType;
	public int maxRegionNum;
	public int showCarpool;
	public int showStartTime;
	public int directFlag;
	public String directInfoUrl;
	public long regionStartTime;
	public String pairRouteIds;
	public int onlyFemalePassenger;
	public String carLevelJson;
	public ArrayList<String> levelIds;

	public int levelModeSwitch;
	public int showAutoGrab;

	public boolean isDifferentFrom(ListenModeInfo modeInfo) {
		if (mode != modeInfo.mode
				|| grabMode != modeInfo.grabMode
				|| directFlag != modeInfo.directFlag
				|| bookStartTime != modeInfo.bookStartTime
				|| bookEndTime != modeInfo.bookEndTime
				|| destEditNum != modeInfo.destEditNum
				|| destTimesFlag != modeInfo.destTimesFlag
				|| latitude != modeInfo.latitude
				|| longitude != modeInfo.longitude
				|| maxRegionNum != modeInfo.maxRegionNum
				|| showStartTime != modeInfo.showStartTime
				|| regionStartTime != modeInfo.regionStartTime
				|| receiveLevelType != modeInfo.receiveLevelType
				|| onlyFemalePassenger != modeInfo.onlyFemalePassenger
				|| levelModeSwitch != modeInfo.levelModeSwitch
				|| showAutoGrab != modeInfo.showAutoGrab
				|| showCarpool != modeInfo.showCarpool
				|| isPairRoutesChanged(modeInfo.levelIds)
				|| showListenDest!= modeInfo.showListenDest
				|| !isCarLevelChanged(modeInfo)) {
			return true;
		}
		if (!TextUtils.equals(carpoolTip, modeInfo.carpoolTip)
				|| !TextUtils.equals(directInfoUrl, modeInfo.directInfoUrl)
				|| !TextUtils.equals(listenDistance, modeInfo.listenDistance)
				|| !TextUtils.equals(rideRegion, modeInfo.rideRegion)
				|| !TextUtils.equals(pairRouteIds, modeInfo.pairRouteIds)
				) {
			return true;
		}

		return false;
	}


	/**
	 * Returns true when this side's carLevelJson parses to null or its items match oldInfo's by
	 * mSwitch, which is why isDifferentFrom negates it. A null list on oldInfo never matches,
	 * because StrangeArrayList.equals rejects non-lists.
	 */
	private boolean isCarLevelChanged(ListenModeInfo oldInfo) {
		return parseLevelModeList() == null || parseLevelModeList().equals(oldInfo.parseLevelModeList());
	}

	/**
	 * Gson returns null for a null carLevelJson. Malformed JSON makes fromJson throw, and the
	 * exception passes up through isDifferentFrom.
	 */
	private NListenModeResponse.StrangeArrayList parseLevelModeList() {
		NListenModeResponse.StrangeArrayList<NListenModeResponse.CarLevelModeItem> levelModes = GsonProvider.getGson().fromJson(carLevelJson,
				NListenModeResponse.StrangeArrayList.class);
		return levelModes;
	}

	/**
	 * Treats the lists as sets: equal sizes plus mutual containsAll means no change, so ["a","b"]
	 * and ["b","a"] match, while null against an empty list counts as changed.
	 */
	private boolean isPairRoutesChanged(ArrayList<String> levelIds) {
		if (this.levelIds == null && levelIds == null) {
			return false;
		} else if (this.levelIds != null && levelIds == null
				|| this.levelIds == null && levelIds != null) {
			return true;
		} else if (this.levelIds.size() != levelIds.size()) {
			return true;
		} else if(this.levelIds.containsAll(levelIds) && levelIds.containsAll(this.levelIds)){
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Returns "" unless levelIds is non-null and non-empty and levelModeSwitch is 1. For ["3","9"]
	 * it yields [{"id":"3"},{"id":"9"}]. The parameter hides the levelIds field.
	 */
	public String toIdJson(ArrayList<String> levelIds) {
		String idsJson = "";
		if (levelIds != null && levelModeSwitch == 1 && (levelIds == null || levelIds.size() >= 1)) {
			JSONArray ids = new JSONArray();
			JSONObject id;
			for (int i = 0; i < levelIds.size(); i++) {
				id = new JSONObject();
				try {
					id.put("id", levelIds.get(i));
					ids.put(id);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			idsJson = ids.toString();
		}
		return idsJson;
	}

	public void addId(String id) {
		pairRouteIds = pairRouteIds == null ? "" : pairRouteIds;
		if(!containsId(id)) {
			// Splitting "" gives one empty item, which the trim-and-skip loop below drops, so
			// adding "7" to an empty string yields "7" and adding "7" to "3, 5" yields "3,5,7".
			String[] strings = pairRouteIds.split(",");
			int length = strings.length;
			String[] newStrings = new String[length + 1];
			System.arraycopy(strings, 0, newStrings, 0, length);
			newStrings[newStrings.length - 1] = id;
			strings = newStrings;

			StringBuilder usIdBuilder = new StringBuilder("");
			for (int i = 0; i < strings.length; i++) {
				String item = strings[i].trim();
				if(item != null && item.length() >0) {
					usIdBuilder.append(item).append(",");
				}
			}
			// If every item is blank, a blank id included, nothing is appended and pairRouteIds
			// keeps its old value.
			if(usIdBuilder.toString().endsWith(",")) {
				usIdBuilder.deleteCharAt(usIdBuilder.length() - 1);
				pairRouteIds = usIdBuilder.toString().trim();
			}
		}
	}

	public void removeId(String id) {
		pairRouteIds = pairRouteIds == null ? "" : pairRouteIds;
		// Every item equal to id after trimming is dropped, so "3,5,5,7" minus "5" becomes "3,7".
		// Blank items are kept, and a null id is never contained, so it changes nothing.
		if(containsId(id)) {
			StringBuilder usIdBuilder = new StringBuilder("");
			String[] strings = pairRouteIds.split(",");
			for (String string : strings) {
				string = string.trim();
				if(!id.equals(string)) {
					usIdBuilder.append(string).append(",");
				}
			}
			String joinedIds = usIdBuilder.toString();
			if(joinedIds.endsWith(",")) {
				usIdBuilder.deleteCharAt(usIdBuilder.length() - 1);
			}
			pairRouteIds = usIdBuilder.toString().trim();
		}
	}

	public boolean containsId(String id) {
		// Writes "" back into pairRouteIds when it was null, so even this check changes the field.
		// Matching is exact after trimming each item.
		pairRouteIds = pairRouteIds == null ? "" : pairRouteIds;
		if(pairRouteIds == null || pairRouteIds.trim().length() <= 0) {
			return false;
		}
		String[] strings = pairRouteIds.split(",");
		for (String string : strings) {
			if (string.trim().equals(id)) {
				return true;
			}
		}
		return false;
	}
}
