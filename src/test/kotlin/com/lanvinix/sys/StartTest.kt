/*
 * Checks a cold start and the first-run terms. Nulling LoginMgr's static instance and rerunning
 * App.onCreate restores the saved login and then refreshes the token. Launching the main screen
 * shows the terms dialog, and its link starts the web screen for UrlManager.webService. Accepting
 * the terms stores the "tip" flag, closes the dialog and leaves the main screen as the current
 * activity.
 */
package com.lanvinix.sys

import android.text.style.ClickableSpan
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.blankj.utilcode.util.SPUtils
import com.lanvinix.sys.common.BaseWebActivity
import com.lanvinix.sys.function.main.MainActivity
import com.lanvinix.sys.manager.UrlManager
import com.lanvinix.sys.manager.login.LoginMgr
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class StartTest : AppTest() {

    @Test
    fun start_restores_the_session_and_first_run_shows_the_terms() {
        login()
        val savedToken = LoginMgr.getInstance().token
        // a new process: App restores the saved session and refreshes the token
        LoginMgr::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        app.onCreate()
        assertTrue(LoginMgr.getInstance().isLogin)
        // The wait ends once the token differs from the one saved before the restart.
        waitUntil("token refresh") { LoginMgr.getInstance().token != savedToken }

        val main = launch<MainActivity>()
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        val terms = dialog.findViewById<TextView>(R.id.tvContent).text as android.text.Spanned
        // Clicks the first clickable span in the terms text, which starts the web screen.
        terms.getSpans(0, terms.length, ClickableSpan::class.java)[0].onClick(dialog.findViewById(R.id.tvContent))
        val page = nextStarted()!!
        assertEquals(BaseWebActivity::class.java.name, page.component!!.className)
        assertEquals(UrlManager.webService, page.getStringExtra("url_key"))

        dialog.getActionButton(WhichButton.POSITIVE).performClick()
        assertTrue(SPUtils.getInstance().getBoolean("tip"))
        assertTrue(!dialog.isShowing)
        assertEquals(main, com.lanvinix.sys.utils.ActivityManager.getInstance().currentActivity)
    }
}
