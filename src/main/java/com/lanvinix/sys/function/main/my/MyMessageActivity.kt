/*
 * Shows two message pages in a ViewPager2 under a row of tabs and keeps the selected tab and the
 * shown page matched in both directions. A tab click leaves only that tab selected, then moves the
 * pager to page 0 if the tab id is "message" and to page 1 otherwise. Any page change, whether
 * from a swipe or from that click, marks the tab at the same position. The tab list and the
 * fragment list are built in the same order, and both directions rely on this because each uses a
 * position as an index into the other.
 */
package com.lanvinix.sys.function.main.my

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.viewpager2.widget.ViewPager2

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanvinix.sys.R
import com.lanvinix.sys.base.adapter.TabAdapter
import com.lanvinix.sys.base.bean.TabBean

import kotlinx.android.synthetic.main.activity_my_message.*

import me.dormevel.kilebaselibrary.BaseActivity
import me.dormevel.kilebaselibrary.view.magicindicator.FragmentItem
import me.dormevel.kilebaselibrary.view.magicindicator.FragmentViewPager2Adapter

class MyMessageActivity : BaseActivity() {

    private lateinit var tabAdapter: TabAdapter
    /**
     * The adapter is created with the activity as its host when the activity object is
     * constructed, before onCreate, and initFragment fills it later.
     */
    val fragmentAdapter = FragmentViewPager2Adapter(this)

    companion object {
        fun startIntent(context: Context) {
            val intent = Intent(context, MyMessageActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_message)
        init()
        initData()
    }

    private fun init() {
        titleBar.setTitleText("消息通知")
        titleBar.setBackClickListener(this)

        tabAdapter = TabAdapter(true, true)
        tabAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                // Every tab is cleared first so that exactly one stays selected after the
                // assignment below.
                for (bean: TabBean in tabAdapter.data) {
                    bean.setSelected(false)
                }
                val bean: TabBean = tabAdapter.data[position]
                bean.isSelected = true
                tabAdapter.notifyDataSetChanged()

                if (bean.id == "message") {
                    viewPager2.currentItem = 0
                } else {
                    viewPager2.currentItem = 1
                }
            }
        })
        tabAdapter.bindToRecyclerView(rvTitle)

        val list: MutableList<TabBean> = ArrayList()
        // The "message" tab starts selected to match the pager, which opens on page 0 in
        // initFragment.
        list.add(TabBean("message", "信息").apply { isSelected = true })
        list.add(TabBean("notify", "通知"))
        tabAdapter.setNewData(list)

        viewPager2.adapter = fragmentAdapter
        // With only two pages, a limit of 4 keeps both fragments alive while the other one is
        // shown.
        viewPager2.offscreenPageLimit = 4
        viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                for (bean: TabBean in tabAdapter.data) {
                    bean.isSelected = false
                }

                // The page position is used as a tab index, so the tab list needs at least as many
                // entries as the fragment list.
                val bean: TabBean = tabAdapter.data[position]
                bean.isSelected = true
                tabAdapter.notifyDataSetChanged()
            }

            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
            }
        })

        initFragment()
    }

    private fun initFragment() {
        val list = arrayListOf(
            FragmentItem(MessageFragment(), "消息"),
            FragmentItem(NotifyFragment(), "通知")
        )
        fragmentAdapter.setFragmentList(list)
        fragmentAdapter.notifyDataSetChanged()
        // Passing false skips the scroll animation when the first page is shown.
        viewPager2.setCurrentItem(0, false)
    }

    private fun initData() {

    }
}
