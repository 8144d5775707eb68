/*
 * A mutable tree node for a directory, with its depth, the names it contains, per-item maps and an
 * expanded flag. toString prints the entries, each wrapped in newlines; for example, entries a and
 * b give "dir  name \na\n\nb\n\n".
 */
package com.solverex.seller.directory;

import java.util.ArrayList;
import java.util.HashMap;

public class DirectoryNode {
    public String dirName; // 目录名称
    public String path;
    public int depth; // 目录深度，默认为0
    public ArrayList<String> entries; // 该节点下面所包含的文件名称和目录名称集合
    public ArrayList<HashMap<String, Object>> items;
    public boolean expanded;

    public DirectoryNode() {
        this.depth = 0;
        this.entries = new ArrayList<String>();
        this.items = new ArrayList<HashMap<String, Object>>();
        this.expanded = false;
    }

    @Override
    public String toString() {
        String entryFiles = "";
        for (int i = 0; i < this.entries.size(); i++) {
            entryFiles += "\n" + this.entries.get(i) + "\n";
        }
        return "dir  " + this.dirName + " " + entryFiles + "\n";
    }
}
