package me.dormevel.kilebaselibrary.view.magicindicator

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * Pages of a ViewPager2 from a FragmentItem list. Every list set gets new item ids, so after
 * notifyDataSetChanged the pager drops the old fragments and shows the new instances.
 */
class FragmentViewPager2Adapter(private val activity: FragmentActivity) : FragmentStateAdapter(activity) {

    private var fragmentList: List<FragmentItem> = emptyList()
    private var itemIds: List<Long> = emptyList()
    private var nextId = 0L

    fun setFragmentList(list: List<FragmentItem>) {
        // The pager would keep old pages it still caches; they leave the fragment manager now.
        val stale = fragmentList.map { it.fragment }
            .filter { old -> old.isAdded && list.none { it.fragment === old } }
        if (stale.isNotEmpty()) {
            val transaction = activity.supportFragmentManager.beginTransaction()
            stale.forEach { transaction.remove(it) }
            transaction.commitNowAllowingStateLoss()
        }
        fragmentList = list
        itemIds = list.map { nextId++ }
    }

    override fun getItemCount(): Int = fragmentList.size

    override fun createFragment(position: Int): Fragment = fragmentList[position].fragment

    override fun getItemId(position: Int): Long = itemIds[position]

    override fun containsItem(itemId: Long): Boolean = itemIds.contains(itemId)
}
