/*
 * Reads the bundled area.json asset and turns it into the static tables on AngApplication.
 * loadAreaJson opens and parses the asset, then parseArea walks its top-level keys. The area key
 * yields provinces, each with its cities, their districts and child-to-parent code maps, and every
 * other key yields an id-to-name dictionary. Read and parse failures surface as
 * DataDicNotFoundException.
 */
package com.solverex.seller.manager;

import android.content.Context;

import com.solverex.seller.R;
import com.solverex.seller.app.AngApplication;
import com.solverex.seller.exception.DataDicNotFoundException;
import com.solverex.seller.task.bean.Cities;
import com.solverex.seller.task.bean.Regions;
import com.solverex.seller.util.AppLogger;
import com.solverex.seller.util.StreamHelper;
import com.solverex.seller.util.StringUtils2;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地区加载类
 *
 */
public class AreaLoader {
	public static Context getContext(){
		return AngApplication.getContext();
	}

	/**
	 * Any failure, whether a missing asset, an unreadable stream or empty or invalid JSON, is
	 * logged and rethrown as DataDicNotFoundException; the stream is closed in every case.
	 */
	public static JSONObject loadAreaJson() throws DataDicNotFoundException {
		InputStream is = null;
		try {
			is = getContext().getAssets().open("area.json");
			return parseJsonStream(is);
		} catch (Exception e) {
			AppLogger.logException(e.getMessage(), e);
			throw new DataDicNotFoundException(e.getMessage());

		} finally {
			StreamHelper.closeQuietly(is);
		}
	}
	public static void parseArea(JSONObject json) throws DataDicNotFoundException {
		HashMap<String, TreeMap<Integer, String>> dics = new HashMap<String, TreeMap<Integer, String>>();
		try {
			Iterator<?> keys = json.keys();
			if (keys != null) {
				// Only the provinces, the cities and the city-to-province map are reset. The
				// regions list and the region-to-city map keep their earlier entries, so a second
				// call adds to them.
				AngApplication.getProvinces().clear();
				AngApplication.getCitiesArray().clear();
				AngApplication.getCityRelatedProvince().clear();
				while (keys.hasNext()) {
					String key = (String) keys.next();
					// The area key matches in any letter case.
					if ("area".equalsIgnoreCase(key)) {
						JSONArray provinces = json.getJSONArray(key);
						for (int i = 0; i < provinces.length(); i++) {
							JSONObject province = provinces.getJSONObject(i);
							int code = province.optInt("id");
							AngApplication.getProvinces().codes.add(code);
							AngApplication.getProvinces().names.add(province.optString("name", ""));
							// Example: a province with id 44 at position 2 gets codes[2]=44 and
							// indexes 44→2, and citiesArray[2] holds its cities, whose own index
							// map also records 44→2.
							AngApplication.getProvinces().indexes.put(code,i);
							Cities cities = parseCities(province.optJSONArray("cities"),code);
							cities.indexes.put(code,i);
							AngApplication.getCitiesArray().add(cities);
						}
					} else {
						// A malformed dictionary entry throws and ends the loop, but the
						// dictionaries already parsed are still published by the finally block.
						TreeMap<Integer, String> dataDic = parseDictionary(json.getJSONArray(key));
						dics.put(key, dataDic);
					}
				}
			}
		} catch (JSONException e) {
			throw new DataDicNotFoundException(getContext().getResources().getString(R.string.data_dic_not_found_exception));

		} finally {
			// Runs even on failure, so getCommonDics is non-null after any call.
			AngApplication.setCommonDics(dics);

		}
	}

	private static Cities parseCities(JSONArray citiesJson, int provinceCode) {
		Cities cities = new Cities();
		cities.provinceCode = provinceCode;

		for (int i = 0; i < citiesJson.length(); i++) {
			JSONObject cityJson = citiesJson.optJSONObject(i);
			int code = cityJson.optInt("id");
			cities.codes.add(code);

			cities.names.add(cityJson.optString("name"));
			cities.indexes.put(code, i);
			//关联城市id和省份id
			AngApplication.getCityRelatedProvince().put(code, provinceCode);
			JSONArray districts = cityJson.optJSONArray("districts");
			// Only cities that list districts get a Regions, so the regions list does not line up
			// with the cities by position.
			if (districts != null) {
				Regions regions = parseRegions(districts, code);
				//可以关联城市id和对应的cities下标
				regions.indexes.put(code, i);
				AngApplication.getRegionsArray().add(regions);
			}
		}
		return cities;
	}

	private static Regions parseRegions(JSONArray districtsJson, int cityCode) {
		Regions regions = new Regions();
		regions.cityCode = cityCode;
		for (int j = 0; j < districtsJson.length(); j++) {
			JSONObject district = districtsJson.optJSONObject(j);
			int code = district.optInt("id");
			regions.codes.add(code);
			regions.names.add(district.optString("name"));
			regions.indexes.put(code, j);
			AngApplication.getRegionRelatedCity().put(code, cityCode);
		}
		return regions;
	}

	/**
	 * Uses strict getters, so a missing id or name fails the whole dictionary. A repeated id keeps
	 * the last name, and the entries end up sorted by id.
	 */
	private static TreeMap<Integer, String> parseDictionary(JSONArray array) throws JSONException {
		TreeMap<Integer, String> map = new TreeMap<Integer, String>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject obj = array.getJSONObject(i);
			map.put(obj.getInt("id"), obj.getString("name"));
		}

		return map;
	}

	private static JSONObject parseJsonStream(InputStream in) throws Exception {
		String json = StreamHelper.readString(in);
		JSONObject jsonObject = null;
		// An empty read or invalid JSON leaves jsonObject null, and that is reported with the
		// localized not-found message.
		if (!StringUtils2.isEmpty(json)) {
            try {
                jsonObject = new JSONObject(json);
            } catch (JSONException e) {
            }
        }
		if (jsonObject == null) {
			throw new DataDicNotFoundException(getContext().getResources().getString(R.string.data_dic_not_found_exception));
		}
		return jsonObject;
	}
}
