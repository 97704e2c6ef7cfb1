/*
 * Shorthands for view visibility: gone drops the view from layout, and invisible hides it but
 * keeps its space.
 */
package me.dormevel.kilebaselibrary.ktext

import android.view.View

inline fun View.gone() {
    this.visibility = View.GONE
}

inline fun View.visible() {
    this.visibility = View.VISIBLE
}

inline fun View.invisible() {
    this.visibility = View.INVISIBLE
}
