/*
 * Keeps codes and names in two index-aligned public lists plus a code-to-index map. Lookups return
 * -1 or an empty string on a miss.
 */
package com.solverex.seller.task.bean;

import java.util.ArrayList;
import java.util.HashMap;

public class Provinces {

    public ArrayList<Integer> codes = new ArrayList<Integer>();

    public ArrayList<String> names = new ArrayList<String>();

    public HashMap<Integer, Integer> indexes = new HashMap<Integer, Integer>();

    public int getIndexByCode(int code) {
        return indexes.containsKey(code) ? indexes.get(code) : -1;
    }

    public int getCodeByIndex(int index) {
        return index >= 0 && index < codes.size() ? codes.get(index) : -1;
    }

    public String getNameByCode(int code) {
        int index = getIndexByCode(code);
        // With indexes {5→0} but names empty, index 0 fails the size check and this returns an
        // empty string.
        return index >= 0 && index < names.size() ? names.get(index) : "";
    }

    public void clear() {
        codes.clear();
        names.clear();
        indexes.clear();
    }

}
