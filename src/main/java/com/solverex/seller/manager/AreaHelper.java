/*
 * Read-only lookups over the province, city and region tables that AreaLoader stores in
 * AngApplication. Province codes and names come straight from Provinces, a province's cities are
 * found by position, and a city's districts by scanning. The code-based lookups return null for an
 * unknown code, and the lists they return are the stored ones.
 */
package com.solverex.seller.manager;

import com.solverex.seller.app.AngApplication;
import com.solverex.seller.task.bean.Cities;
import com.solverex.seller.task.bean.Provinces;
import com.solverex.seller.task.bean.Regions;

import java.util.ArrayList;

public class AreaHelper {

	public static ArrayList<Integer> getProvinceCodes() {
		return getProvinces().codes;
	}
	
	public static ArrayList<String> getProvinceNames() {
		return getProvinces().names;
	}
	
	/**
	 * Takes a province code. Its position in Provinces selects the Cities at the same position,
	 * because the loader adds one Cities per province in order. A negative or out-of-range
	 * position gives null.
	 */
	public static Cities getCityByCode(int code) {
		int index = getProvinces().getIndexByCode(code);
		ArrayList<Cities> cities = getCities();
		if (index >= 0 && index < cities.size()) {
			return cities.get(index);
		}
		return null;
	}
	
	/**
	 * Takes a city code and returns the first Regions whose index map holds it, with -1 meaning
	 * absent. A city without districts has no Regions, so it gives null.
	 */
	public static Regions getRegionByCode(int code) {
		ArrayList<Regions> regions = getRegions();
		for (Regions rs : regions) {
			int index = rs.getIndexByCode(code);
			if (index != -1) return rs;
		}
		return null;
	}
	
	public static ArrayList<Integer> getCityCodes(int provinceCode) {
		Cities c = getCityByCode(provinceCode);
		return c == null ? null : c.codes;
	}
	
	public static ArrayList<Integer> getRegionCodes(int cityCode) {
		Regions rs = getRegionByCode(cityCode);
		return rs == null ? null : rs.codes;
	}
	
	public static ArrayList<String> getCityNames(int provinceCode) {
		Cities cities = getCityByCode(provinceCode);
		return cities == null ? null : cities.names;
	}
	
	public static ArrayList<String> getRegionNames(int cityCode) {
		Regions regions = getRegionByCode(cityCode);
		return regions == null ? null : regions.names;
	}
	
	
	private static Provinces getProvinces() {
		return AngApplication.getProvinces();
	}
	
	private static ArrayList<Cities> getCities() {
		return AngApplication.getCitiesArray();
	}
	
	private static ArrayList<Regions> getRegions() {
		return AngApplication.getRegionsArray();
	}
}
