/*
 * Lets the user pick nodes from a tree passed in through the intent, and returns the picks as the
 * "nodes" result extra. mData holds the rows currently shown: a flat list that starts as the
 * top-level nodes. TreeHelper inserts and removes descendants in mData as branches open and close,
 * and tells ViewAdapter which range changed. Tapping a parent toggles it open or closed; tapping a
 * leaf selects it. In SINGLE mode a leaf tap ends the activity at once, while the save menu item
 * ends it in either mode.
 */
package me.dormevel.kilebaselibrary.view.tree;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import me.dormevel.kilebaselibrary.BaseActivity;
import me.dormevel.kilebaselibrary.R;

public class TreeActivity extends BaseActivity {

    /**
     * Visible rows in display order; adapter positions index straight into this list.
     */
    private LinkedList<Node> mData = new LinkedList<>();
    /**
     * Top-level nodes as received, kept unchanged so selections can be gathered from the whole
     * tree, including collapsed branches.
     */
    private ArrayList<Node> mNodes;
    private TreeHelper mTreeHelper;
    private RecyclerView mRecyclerView;
    private ViewAdapter mViewAdapter;
    private ChoiceMode mMode = ChoiceMode.SINGLE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_node);
        final String title = getIntent().getStringExtra("title");
        // Branches are opened down to this depth on start; the default is 3.
        int level = getIntent().getIntExtra("level", 3);
        ArrayList<Node> nodes = (ArrayList<Node>) getIntent().getSerializableExtra("nodes");
        // If the extra is absent, mMode stays SINGLE.
        if (getIntent().hasExtra("mode")) {
            mMode = (ChoiceMode) getIntent().getSerializableExtra("mode");
        }
        mData.addAll(nodes);
        mNodes = nodes;
        initToolBar(getToolbar(), true, title);
        //显示
        mRecyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        //设置布局管理器
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        //设置适配器
        mViewAdapter = new ViewAdapter();
        mRecyclerView.setAdapter(mViewAdapter);
        //设置增加或删除条目的动画
        mRecyclerView.setItemAnimator(new TreeAnimator());
        //处理看点击事件
        mTreeHelper = new TreeHelper(mViewAdapter);
        // Opens levels 1 to `level`, so with the default the first three levels' children are
        // already listed.
        mTreeHelper.openNodes(mData, level);
    }

    class ViewAdapter extends RecyclerView.Adapter<ViewAdapter.TextViewHolder> {

        @Override
        public TextViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_node, viewGroup, false);
            return new TextViewHolder(v);
        }


        @Override
        public void onBindViewHolder(TextViewHolder holder, int position) {
            final Node node = mData.get(position);
            //动态设置左边距
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            // Indents by depth in pixels: level 1 gives (int)(0.5*48) = 24, level 2 gives 72,
            // level 3 gives 120.
            final int left = (int) ((node.level - 0.5f) * 48.0f);
            //也可以在Node对象中添加leftMargin，创建树的时候，直接进行设置
            lp.setMargins(left, lp.topMargin, lp.rightMargin, lp.bottomMargin);

            if (node.isSelected) {
                holder.mImageView.setVisibility(View.VISIBLE);
            } else {
                holder.mImageView.setVisibility(View.INVISIBLE);
            }

            // Nodes with children get a collapsed or expanded arrow; leaves hide the icon with
            // GONE.
            if (node.hasChild() && !node.open) {
                holder.mIvIcon.setVisibility(View.VISIBLE);
                holder.mIvIcon.setImageResource(R.drawable.ic_expand_less_24dp);
            } else if (node.hasChild() && node.open) {
                holder.mIvIcon.setVisibility(View.VISIBLE);
                holder.mIvIcon.setImageResource(R.drawable.ic_expand_more_24dp);
            } else if (!node.hasChild()) {
                holder.mIvIcon.setVisibility(View.GONE);
            }
            holder.tv.setText(String.format("%s", node.text));
            holder.mCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // openNode returns true only when the node has children and was toggled, so a
                    // false result means a leaf was tapped.
                    boolean toggled = mTreeHelper.openNode(mData, node);
                    if (!toggled) {
                        if (mMode == ChoiceMode.SINGLE) {
                            // Any other node already marked selected in the received tree is
                            // returned along with this one.
                            node.isSelected = true;
                            ArrayList<Node> nodes = mViewAdapter.getSelectedNodes();
                            Intent data = new Intent();
                            data.putExtra("nodes", nodes);
                            setResult(RESULT_OK, data);
                            finish();
                        } else {
                            // Flips the flag and updates the check icon directly, with no rebind;
                            // getSelectedNodes reads the flag later.
                            if (node.isSelected) {
                                node.isSelected = false;
                                holder.mImageView.setVisibility(View.INVISIBLE);
                            } else {
                                node.isSelected = true;
                                holder.mImageView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        class TextViewHolder extends RecyclerView.ViewHolder {

            private final TextView tv;
            private final ImageView mIvIcon;
            private final CardView mCardView;
            private final ImageView mImageView;

            public TextViewHolder(View itemView) {
                super(itemView);
                mIvIcon = itemView.findViewById(R.id.iv_icon);
                mImageView = itemView.findViewById(R.id.iv_confirm);
                tv = itemView.findViewById(R.id.tv_name);
                mCardView = itemView.findViewById(R.id.cv_content);
            }
        }


        /**
         * The whole tree the activity was given is scanned, so a selected node inside a collapsed
         * branch is returned too. The result may be empty.
         */
        public ArrayList<Node> getSelectedNodes() {
            ArrayList<Node> nodes = new ArrayList<>();
            addSelected(mNodes, nodes);
            return nodes;
        }

        /**
         * Walks the tree depth-first, so each selected parent comes before its selected
         * descendants.
         */
        private void addSelected(List<Node> from, ArrayList<Node> nodes) {
            for (Node node : from) {
                if (node.isSelected) {
                    nodes.add(node);
                }
                addSelected(node.children, nodes);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Item id 0 is the one onOptionsItemSelected handles as save.
        MenuItem saveItem = menu.add(0, 0, 0, "保存");
        MenuItemCompat.setShowAsAction(saveItem, MenuItem.SHOW_AS_ACTION_ALWAYS);

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Called whenever an item in your options menu is selected.
     *
     * @param item The menu item that was selected.
     * @return boolean Return false to allow normal menu processing to proceed, true to consume it here.
     */

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 0:
                // Returns whatever is selected, which may be nothing, in either choice mode.
                ArrayList<Node> nodes = mViewAdapter.getSelectedNodes();
                Intent data = new Intent();
                data.putExtra("nodes", nodes);
                setResult(RESULT_OK, data);
                finish();
                break;
        }

        // Runs for every item, including after save, so other ids are left to the superclass.
        return super.onOptionsItemSelected(item);
    }

}
