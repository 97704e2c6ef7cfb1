/*
 * Chooses whether tapping a leaf in TreeActivity returns at once or toggles its check mark.
 */
package me.dormevel.kilebaselibrary.view.tree;

import java.io.Serializable;

public enum ChoiceMode implements Serializable{

    SINGLE,
    MULTIPLE
}
