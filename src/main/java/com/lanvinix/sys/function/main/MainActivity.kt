/*
 * Hosts the app's main tabbed screen: a ViewPager2 of role-filtered fragments paired with a
 * MagicIndicator tab bar, plus a consent dialog for the user agreement and privacy policy.
 * onCreate registers a login callback with LoginMgr, attaches the pager adapter, builds the tab
 * list, and then shows the consent dialog if the "tip" preference is still unset. initFragment
 * runs once at startup and again after every successful login, so the tabs can change with the
 * roles RoleUtil reports. Pager scroll events are relayed by hand to the indicator so the two stay
 * in step.
 */
package com.lanvinix.sys.function.main

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.callbacks.onCancel
import com.afollestad.materialdialogs.customview.customView
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SpanUtils
import com.lanvinix.sys.R
import com.lanvinix.sys.common.BaseWebActivity
import com.lanvinix.sys.function.login.bean.LoginResponse
import com.lanvinix.sys.function.main.home.HomeFragment
import com.lanvinix.sys.function.main.home.MasterFragment
import com.lanvinix.sys.function.main.home.MyFragment
import com.lanvinix.sys.function.main.home.ShareFragment
import com.lanvinix.sys.manager.UrlManager
import com.lanvinix.sys.manager.login.LoginCallbacks
import com.lanvinix.sys.manager.login.LoginException
import com.lanvinix.sys.manager.login.LoginMgr
import com.lanvinix.sys.utils.RoleUtil
import com.lanvinix.sys.utils.backhandle.BackHandlerHelper

import me.dormevel.kilebaselibrary.BaseActivity
import me.dormevel.kilebaselibrary.view.magicindicator.FragmentItem
import me.dormevel.kilebaselibrary.view.magicindicator.FragmentViewPager2Adapter
import me.dormevel.kilebaselibrary.view.magicindicator.NavigateHomeViewPager2Adapter

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class MainActivity : BaseActivity() {

    companion object {
        fun startIntent(context: Context) {
            context.startActivity(Intent(context, MainActivity::class.java))
        }
    }

    /**
     * One adapter instance is kept for the activity's lifetime. It is attached to the pager once,
     * and later rebuilds only replace its fragment list, so the pager never needs a new adapter.
     */
    val fragmentAdapter = FragmentViewPager2Adapter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Only a successful login has an effect, and it rebuilds the tab list for the new roles.
        // Cancel and failure leave the current tabs unchanged.
        mLoginCallbacks = object : LoginCallbacks {
            override fun onLoginSuccess(loginResponse: LoginResponse) {
                initFragment()
            }

            override fun onLoginCancel() {
            }

            override fun onLoginFailure(e: LoginException) {
            }
        }
        LoginMgr.getInstance().addLoginCallBacks(mLoginCallbacks)
        initView()
        initData()

        // The consent dialog is shown last, on top of a pager that is already filled.
        initDialog()
    }


    /**
     * Added in onCreate and removed in onDestroy, so a closed main screen is not rebuilt on login.
     */
    private lateinit var mLoginCallbacks: LoginCallbacks

    override fun onDestroy() {
        super.onDestroy()
        LoginMgr.getInstance().removeLoginCallBacks(mLoginCallbacks)
    }

    /**
     * setIntent makes getIntent return the newest intent when this instance is reused. Any
     * exception from either call is caught and dropped.
     */
    override fun onNewIntent(intent: Intent) {
        try {
            super.onNewIntent(intent)
            setIntent(intent)
        } catch (e: Exception) {
        }
    }


    private fun initDialog() {

        // The default of false means the dialog appears on every launch until the positive button
        // stores true under "tip".
        if (!SPUtils.getInstance().getBoolean("tip", false)) {
            val view = LayoutInflater.from(mContext).inflate(R.layout.view_dialog_text, null, false)
            val tvContent : TextView = view.findViewById(R.id.tvContent)

            // Each setForegroundColor or setClickSpan call styles the segment appended just before
            // it. create() then puts the finished text into tvContent.
            SpanUtils.with(tvContent)
                .append("用户协议与隐私政策\n欢迎您使用汇客行！请仔细阅读以下内容，并作出适当的选择：\n" +
                        "用户协议概要：协议适用范围、服务内容及形式、软件使用许可、用户信息保护、用户权利与义务、用户行为规范、知识产权说明、终端安全责任等。\n")
                .setForegroundColor(ContextCompat.getColor(mContext, R.color.color_333333))
                .append("点击阅读《用户协议》完整版")
                .setForegroundColor(ContextCompat.getColor(mContext, R.color.color_3385ff))
                .setClickSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        BaseWebActivity.startIntent(mContext,UrlManager.webService )
                    }

                    // Draws the link in the paint's link color and removes the default underline.
                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.color = ds.linkColor
                        ds.isUnderlineText = false
                    }
                })
                .append("\n隐私政策概要\n" +
                        "主要说明：我们收集哪些信息，我们收集信息的用途，你所享受的权利等。\n")
                .setForegroundColor(ContextCompat.getColor(mContext, R.color.color_333333))
                .append("点击阅读《隐私政策》完整版")
                .setForegroundColor(ContextCompat.getColor(mContext, R.color.color_3385ff))
                .setClickSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        BaseWebActivity.startIntent(mContext,UrlManager.webPrivacyService )
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.color = ds.linkColor
                        ds.isUnderlineText = false
                    }
                })
                .create()

            // Only the positive button stores the flag that stops the dialog from showing again.
            // The negative button calls cancel, which runs onCancel and exits the process. So
            // declining, or any other cancellation the dialog allows, ends the app.
            MaterialDialog(mContext).show {
                icon(R.mipmap.ic_launcher)
                title(text = "用户协议与隐私政策")
                customView(view = view)
                positiveButton(text = "同意并继续") {
                    it.dismiss()
                    SPUtils.getInstance().put("tip", true)
                }
                negativeButton(text = "取消") {
                    it.cancel()
                }
                onCancel {
                    System.exit(0)
                }
            }

        }
    }
    /**
     * 按角色权限初始化首页Fragment列表并绑定导航
     */
    @SuppressLint("ResourceAsColor")
    private fun initFragment() {
        // Only the master tab is given a func value; the others carry FragmentItem's default. For
        // example, if haveRoles("master") returns false, the list becomes Home, Share, My, and
        // position 1 is Share. New fragment instances are created on every call.
        val fragmentList = arrayListOf(
            FragmentItem(HomeFragment(), "首页", R.drawable.ic_main_home_selector),
            FragmentItem(
                MasterFragment(),
                "师徒",
                R.drawable.ic_main_master_apprentice_selector,
                "master"
            ),
            FragmentItem(ShareFragment(), "分享", R.drawable.ic_main_share_selector),
            FragmentItem(MyFragment(), "我的", R.drawable.ic_main_me_select_selector)
        ).filter {
            RoleUtil.haveRoles(it.func)
        }.toCollection(ArrayList())

        // notifyDataSetChanged makes the pager drop its old pages and bind the new list.
        fragmentAdapter.setFragmentList(fragmentList)
        fragmentAdapter.notifyDataSetChanged()
        // 绑定navigator to viewPager
        val navigator = CommonNavigator(mContext)
        navigator.isAdjustMode = true
        // The navigator receives the same filtered list, so its tabs match the pager pages index
        // for index. Adjust mode spreads the tabs across the full width.
        navigator.adapter = NavigateHomeViewPager2Adapter(
            fragmentList,
            findViewById(R.id.viewPager2)
        )
        findViewById<MagicIndicator>(R.id.magicIndicator).navigator = navigator

        // Jumps to the first tab without animation, so a rebuild after login always lands there.
        findViewById<ViewPager2>(R.id.viewPager2).setCurrentItem(0, false)
    }

    override fun onBackPressed() {
        // BackHandlerHelper gets the first chance to consume the press. The default back behavior
        // runs only when it returns false.
        if (!BackHandlerHelper.handleBackPress(this)) {
            super.onBackPressed()
        }
    }

    private fun initData() {
    }

    private fun initView() {
        initNaviAndViewPager2()
    }

    @SuppressLint("ResourceAsColor")
    private fun initNaviAndViewPager2() {
        // The adapter must be attached before initFragment fills it, because initFragment also
        // drives this pager through the navigator and setCurrentItem.
        findViewById<ViewPager2>(R.id.viewPager2).adapter = fragmentAdapter
        initFragment()
        findViewById<MagicIndicator>(R.id.magicIndicator).setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorWhite))
        // These callbacks pass each scroll, selection and state event from the pager to the
        // indicator, so the highlighted tab follows swipes as well as taps.
        findViewById<ViewPager2>(R.id.viewPager2).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                findViewById<MagicIndicator>(R.id.magicIndicator).onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                findViewById<MagicIndicator>(R.id.magicIndicator).onPageSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                findViewById<MagicIndicator>(R.id.magicIndicator).onPageScrollStateChanged(state)
            }

        })
    }

}
