package me.dormevel.kilebaselibrary.view.tree;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * Item animator of the tree list: rows fade in when a node opens and fade out when it closes.
 */
public class TreeAnimator extends DefaultItemAnimator {

    public TreeAnimator() {
        setAddDuration(200);
        setRemoveDuration(200);
    }
}
