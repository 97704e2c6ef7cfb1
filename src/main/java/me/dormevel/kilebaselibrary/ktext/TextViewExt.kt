package me.dormevel.kilebaselibrary.ktext

import android.widget.TextView
import androidx.core.content.ContextCompat

/**
 * set text color with res
 */
inline fun TextView.setTextColorRes(colorRes: Int) {
    // colorRes is a color resource id, not an ARGB value.
    setTextColor(ContextCompat.getColor(context, colorRes))
}
