/*
 * Holds one tree entry and its direct children. TreeHelper builds these from JSON, and
 * TreeActivity shows, expands and selects them.
 */
package me.dormevel.kilebaselibrary.view.tree;

import java.io.Serializable;
import java.util.LinkedList;

public class Node implements Serializable {
    public String id;
    public String parentId;
    public String text;
    /**
     * Depth of the node; TreeHelper.createTree gives top-level nodes 1.
     */
    public int level;
    /**
     * True while the node's direct children are inserted into the shown row list.
     */
    public boolean open;
    public boolean isSelected = false;
    public LinkedList<Node> children = new LinkedList<>();

    public Node() {
    }

    public Node(String id, String text) {
        this.id = id;
        this.text = text;
    }

    /**
     * 判断是否有子节点
     */
    public boolean hasChild() {
        if (children != null && children.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * 增加字节点
     */
    public void addChildren(LinkedList<Node> nodes) {
        // Replaces the children rather than appending to them.
        children.clear();
        children.addAll(nodes);
    }


}
