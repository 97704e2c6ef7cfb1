/*
 * Feeds MagicIndicator's CommonNavigator with one tab per FragmentItem, each built from the
 * item_navigate_tab layout. As the selection changes, the navigator calls onSelected and
 * onDeselected on each tab. These toggle the icon's selected state, so a selector drawable swaps
 * images, and set the title's colour. Tapping a tab sets the ViewPager2's current item.
 */
package me.dormevel.kilebaselibrary.view.magicindicator

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import me.dormevel.kilebaselibrary.R
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

/**
 * Bottom navigation tabs (icon over title) for the pages of a ViewPager2. The selected tab shows
 * its icon selected and a blue title; tapping a tab turns the pager to its page.
 */
class NavigateHomeViewPager2Adapter(
    private val list: List<FragmentItem>,
    private val viewPager2: ViewPager2
) : CommonNavigatorAdapter() {

    /**
     * The tab count follows the list given at construction.
     */
    override fun getCount(): Int = list.size

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val item = list[index]
        val titleView = CommonPagerTitleView(context)
        titleView.setContentView(R.layout.item_navigate_tab)
        val icon = titleView.findViewById<ImageView>(R.id.navIcon)
        val title = titleView.findViewById<TextView>(R.id.navTitle)
        // An iconRes of 0 means no icon, so the icon view leaves the layout and the title shows
        // alone.
        if (item.iconRes != 0) icon.setImageResource(item.iconRes) else icon.visibility = View.GONE
        title.text = item.title

        titleView.setOnPagerTitleChangeListener(object : CommonPagerTitleView.OnPagerTitleChangeListener {
            override fun onSelected(position: Int, totalCount: Int) {
                icon.isSelected = true
                title.setTextColor(Color.parseColor("#3385FF"))
            }

            override fun onDeselected(position: Int, totalCount: Int) {
                icon.isSelected = false
                title.setTextColor(Color.parseColor("#666666"))
            }
        })
        // Each tab captures its own index, so tapping it turns the pager to that page.
        titleView.setOnClickListener { viewPager2.currentItem = index }
        return titleView
    }
}
