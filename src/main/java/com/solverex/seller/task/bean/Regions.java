/*
 * Uses the same lookup scheme as Provinces: index-aligned public code and name lists plus a
 * code-to-index map, with -1 or an empty string on a miss.
 */
package com.solverex.seller.task.bean;

import java.util.ArrayList;
import java.util.HashMap;

public class Regions {

    public ArrayList<Integer> codes = new ArrayList<Integer>();

    public ArrayList<String> names = new ArrayList<String>();

    public HashMap<Integer, Integer> indexes = new HashMap<Integer, Integer>();

    /**
     * Starts at -1 and is left untouched by clear(), so it keeps its value after the lists are
     * emptied.
     */
    public int cityCode = -1;

    public int getIndexByCode(int code) {
        return indexes.containsKey(code) ? indexes.get(code) : -1;
    }

    public int getCodeByIndex(int index) {
        return index >= 0 && index < codes.size() ? codes.get(index) : -1;
    }

    public String getNameByCode(int code) {
        int index = getIndexByCode(code);
        return index >= 0 && index < names.size() ? names.get(index) : "";
    }

    public void clear() {
        codes.clear();
        names.clear();
        indexes.clear();
    }

}
