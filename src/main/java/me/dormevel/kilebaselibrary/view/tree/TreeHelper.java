/*
 * Expands and collapses tree branches inside the flat row list that TreeActivity's adapter shows,
 * and builds Node trees from JSON. openNode inserts a node's direct children right after it, or
 * removes all its shown descendants, then notifies the adapter of that exact range. The static
 * createTree methods turn a JSON array of objects with "id", "text" and "children" into linked
 * Nodes with levels and parent ids.
 */
package me.dormevel.kilebaselibrary.view.tree;

import java.util.ArrayList;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TreeHelper {

    private TreeActivity.ViewAdapter mViewAdapter;
    /**
     * 我们需要记录收起了多少条子节点，然后进行移除
     */
    int mChildrenSize = 0;

    public TreeHelper(TreeActivity.ViewAdapter viewAdapter) {
        mViewAdapter = viewAdapter;
    }

    /**
     * 全部展开或关闭直到指定的层级
     */
    public void openNodes(LinkedList<Node> nodes, int level) {

        // The size is re-read each pass because openNode inserts children right after n, so the
        // loop reaches them and opens them too if their level qualifies. With level 3, level-3
        // nodes get opened, listing level-4 rows that stay closed.
        for (int i = 0; i < nodes.size(); i++) {
            Node n = nodes.get(i);
            if (n.level <= level) {
                openNode(nodes, n);
            }
        }
        mChildrenSize = 0;
    }

    /**
     * 打开或关闭指定的节点
     */
    public boolean openNode(LinkedList<Node> m, Node n) {
        if (m == null || n == null) {
            return false;
        }
        if (!n.hasChild()) {
            return false;
        }

        //子节点从该节点的下一个位置开始
        int start = m.indexOf(n);
        // Children are inserted right after the node itself.
        int end = start + 1;
        if (n.open) {
            //开关状态,如果开，则关闭若关，则开
            mChildrenSize = 0;
            removeAllChildren(m, n);
            //局部刷新
            mViewAdapter.notifyItemRangeRemoved(start + 1, mChildrenSize);
        } else {
            n.open = true;
            //只插入直接子节点
            m.addAll(end, n.children);
            //局部刷新
            mViewAdapter.notifyItemRangeInserted(start + 1, n.children.size());
        }
        return true;
    }

    /**
     * Closes the open descendants first, then removes this node's children from the row list;
     * closed subtrees have no rows to remove. removeAll matches rows by Node equality, which here
     * is identity.
     */
    private void removeAllChildren(LinkedList<Node> m, Node n) {
        n.open = false;
        int size = n.children.size();
        for (Node o : n.children) {
            if (o.hasChild() && o.open) {
                o.open = false;
                removeAllChildren(m, o);
            }
        }
        mChildrenSize += size;
        //相同父节点下的所有节点移除
        m.removeAll(n.children);
    }


    /**
     * 创建树
     *
     * @param all      顶层节点添加到这里，用于数据源展示
     * @param parent   父节点
     * @param array    传递进来的json数组
     * @param parentId 父节点id
     */
    public static void createTree(ArrayList<Node> all, Node parent, JSONArray array, String parentId, int level) throws JSONException {
        if (array != null) {
            int size = array.length();
            Node node = null;
            JSONObject obj = null;
            LinkedList<Node> mNodes = new LinkedList<>();
            for (int i = 0; i < size; i++) {
                obj = array.getJSONObject(i);
                final String id = obj.getString("id");
                final String text = obj.getString("text");
                node = new Node();
                node.id = id;
                node.text = text;
                node.level = level;
                node.open = false;
                node.parentId = parentId;
                createTree(all, node, obj.getJSONArray("children"), node.id, level + 1);
                mNodes.add(node);
                if (parent == null) {
                    all.add(node);
                }
            }
            if (parent != null) {
                parent.addChildren(mNodes);
            }
        }
    }


    /**
     * 构建树 返回顶层节点
     */
    public static ArrayList<Node> createTree(JSONArray jsonArray) throws JSONException {
        ArrayList<Node> nodes = new ArrayList<>();
        // Top-level nodes get an empty parent id and level 1.
        createTree(nodes, null, jsonArray, "", 1);
        return nodes;
    }
}
