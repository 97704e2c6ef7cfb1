/*
 * Shows a web page inside a BaseWebFragment, taking the url from the "url_key" extra that both
 * companion starters set. On a fresh start onCreate adds the fragment under its class-name tag; on
 * recreation it looks the fragment up by that same tag instead. Back presses go to that fragment.
 */
package com.lanvinix.sys.common

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.lzy.okgo.utils.HttpUtils
import com.lanvinix.sys.R

import me.dormevel.kilebaselibrary.BaseActivity

class BaseWebActivity : BaseActivity() {

    companion object {
        fun startIntent(context: Context, url: String) {
            val intent = Intent(context, BaseWebActivity::class.java)
            intent.putExtra("url_key", url)
            context.startActivity(intent)
        }

        /**
         * Works like startIntent, but first appends the token and app_tag values from
         * HttpParamUtil to the url as query parameters.
         */
        fun startIntentWithAuth(context: Context, url: String) {
            val authParam = HttpParamUtil.getDefaultParam()
            val newUrl = HttpUtils.createUrlFromParams(url, authParam.urlParamsMap)
            val intent = Intent(context, BaseWebActivity::class.java)
            intent.putExtra("url_key", newUrl)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)

        val url = intent.getStringExtra("url_key")
        // After a recreation the restored page is kept, not covered by a second one.
        if (savedInstanceState != null) {
            // This tag must match the one used when adding below. Otherwise the lookup returns
            // null and the cast to a non-null type throws.
            mFragment = supportFragmentManager.findFragmentByTag(BaseWebFragment::class.java.name) as BaseWebFragment
            return
        }
        mFragment = BaseWebFragment.newInstance(url)
        supportFragmentManager.beginTransaction()
            .add(R.id.container_framelayout, mFragment, BaseWebFragment::class.java.name)
            .show(mFragment)
            .commit()
    }

    /**
     * Assigned in onCreate, new or restored; onBackPressed depends on it being set.
     */
    private lateinit var mFragment: BaseWebFragment

    /**
     * super is never called, so any closing of the screen has to come from the fragment.
     */
    override fun onBackPressed() {
        mFragment.onBackPressed()
    }
}
