package com.solverex.seller.task.bean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lookup table for cities kept as parallel lists: codes[i] and names[i] describe the same city,
 * and indexes maps a code back to i. Callers must keep all three in step when filling them. Misses
 * return -1 or "". Example: with codes [11,12] and indexes {12→1}, getNameByCode(12) returns
 * names.get(1).
 */
public class Cities {
    public ArrayList<Integer> codes = new ArrayList<Integer>();
    public ArrayList<String> names = new ArrayList<String>();
    public HashMap<Integer, Integer> indexes = new HashMap<Integer, Integer>();
    public int provinceCode = -1;

    public Cities() {
    }

    public int getIndexByCode(int code) {
        int index = -1;
        if (indexes.containsKey(code)) {
            index = indexes.get(code);
        }
        return index;
    }

    public int getCodeByIndex(int index) {
        int code = -1;
        if ((index >= 0) && (index < codes.size()))
            code = codes.get(index);
        return code;
    }

    public String getNameByCode(int code) {
        String name = "";
        int index = getIndexByCode(code);
        if ((index >= 0) && (index < names.size()))
            name = names.get(index);
        return name;
    }

    /**
     * provinceCode is left as it is by clear.
     */
    public void clear() {
        codes.clear();
        names.clear();
        indexes.clear();
    }
}
