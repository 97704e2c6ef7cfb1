package me.dormevel.kilebaselibrary.view.magicindicator

import androidx.fragment.app.Fragment

/**
 * One page of a tab pager: its fragment, tab title and tab icon (a selector drawable, 0 = none).
 * func names the role the page needs (null or blank = none).
 */
class FragmentItem(
    val fragment: Fragment,
    val title: String,
    val iconRes: Int = 0,
    val func: String? = null
)
