/*
 * Runs the sign-in screen, which offers login by password or by SMS code and moves the form up
 * when the soft keyboard opens. onCreate wires the views in initView and initListener, fills saved
 * credentials through initLoginData, then registers with a KeyboardWatcher whose open and close
 * callbacks slide the form and shrink or restore the logo. Every click arrives at onClick, which
 * switches mMode between the two tabs, runs the code countdown or calls login. login posts JSON
 * for the current mode and, on success, hands the response to LoginMgr, opens MainActivity and
 * finishes. onDestroy unregisters the keyboard listener and cancels the countdown.
 */
package com.lanvinix.sys.function.login

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SpanUtils
import com.just.agentweb.AgentWebConfig
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.lanvinix.sys.R
import com.lanvinix.sys.common.BaseWebActivity
import com.lanvinix.sys.common.SysCommonUtils
import com.lanvinix.sys.function.login.bean.LoginRaw
import com.lanvinix.sys.function.login.bean.LoginResponse
import com.lanvinix.sys.function.login.bean.MsgLoginRaw
import com.lanvinix.sys.function.main.MainActivity
import com.lanvinix.sys.manager.UrlManager
import com.lanvinix.sys.manager.login.LoginMgr
import com.lanvinix.sys.net.LoadingCallback

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import me.dormevel.kilebaselibrary.BaseActivity
import me.dormevel.kilebaselibrary.utils.KeyboardWatcher

/**
 * The activity is its own click listener and keyboard listener, so each callback dispatches on
 * view ids and reads state held in the fields declared further down.
 */
class LoginActivity : BaseActivity(), View.OnClickListener,
    KeyboardWatcher.SoftKeyboardStateListener {

    /**
     * This is the logo's scale while the keyboard is up: zoomIn animates it from 1 to 0.8, and
     * zoomOut from 0.8 back to 1.
     */
    private val scale = 0.8f

    /**
     * Order matters here. initView must assign the lateinit views before initListener and
     * initLoginData touch them, and the KeyboardWatcher is attached to the content root last so
     * its callbacks find every view already set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        initView()
        initListener()
        initLoginData()
        keyboardWatcher = KeyboardWatcher(findViewById(android.R.id.content))
        keyboardWatcher!!.addSoftKeyboardStateListener(this)
    }



    /**
     * Prefills both fields from the "login" preferences, which login() writes only after a
     * successful password login.
     */
    private fun initLoginData() {
        mEtUser.setText(SPUtils.getInstance("login").getString("user"))
        mEtPassword.setText(SPUtils.getInstance("login").getString("pwd"))
    }

    /**
     * Looks up every view and registers this activity as click listener on the login button, the
     * tabs, the code button and the close icon. It also records the screen height in pixels, which
     * onSoftKeyboardOpened uses.
     */
    private fun initView() {
        logo = findViewById(R.id.logo)
        mEtUser = findViewById(R.id.et_user)
        mEtPassword = findViewById(R.id.et_password)
        mIvClearPhone = findViewById(R.id.iv_clean_phone)
        mIvCleanPassword = findViewById(R.id.clean_password)
        regist = findViewById(R.id.regist)
        iv_show_pwd = findViewById(R.id.iv_show_pwd)
        mBtLogin = findViewById(R.id.btn_login)
        mBtLogin.setOnClickListener(this)
        forget_password = findViewById(R.id.forget_password)
        service = findViewById(R.id.service)
        llPasswordLoginBody = findViewById(R.id.llLoginBody)
        screenHeight = resources.displayMetrics.heightPixels
        root = findViewById(R.id.root)
        mLlCaptcha = findViewById(R.id.llCaptcha)
        mLlPassword = findViewById(R.id.llPassword)
        mLlCaptchaLogin = findViewById(R.id.llCaptchaLogin)
        mLlPasswordLogin = findViewById(R.id.llPasswordLogin)
        mLlPasswordLogin?.setOnClickListener(this)
        mLlCaptchaLogin?.setOnClickListener(this)
        mViewDividerPassword = findViewById(R.id.viewDividerPassword)
        mViewDividerCaptcha = findViewById(R.id.viewDividerCaptcha)
        mTvPasswordLogin = findViewById(R.id.tvPasswordLogin)
        mTvCaptchaLogin = findViewById(R.id.tvCaptchaLogin)
        mEtCaptcha = findViewById(R.id.etCaptcha)
        mTvGetCaptcha = findViewById(R.id.tvGetCaptcha)
        mTvGetCaptcha?.setOnClickListener(this)
        findViewById<View>(R.id.close).setOnClickListener(this)


        // Builds the agreement line as one spanned text: a plain lead-in followed by two clickable
        // titles, each opening its UrlManager page in BaseWebActivity.
        SpanUtils.with(findViewById(R.id.tvService))
            .append("登录表示你已同意")
            .setForegroundColor(ContextCompat.getColor(mContext, R.color.color_333333))
            .append("《服务协议》")
            .setForegroundColor(ContextCompat.getColor(mContext, R.color.color_3385ff))
            .setClickSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        BaseWebActivity.startIntent(
                            mContext,
                            UrlManager.webService
                        )
                    }

                    // Keeps the default styling from super, then draws the title in the paint's
                    // link color with no underline.
                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.color = ds.linkColor
                        ds.isUnderlineText = false
                    }
                }
            )
            .append("《隐私权政策》")
            .setForegroundColor(ContextCompat.getColor(mContext, R.color.color_3385ff))
            .setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    BaseWebActivity.startIntent(
                        mContext,
                        UrlManager.webPrivacyService
                    )
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = ds.linkColor
                    ds.isUnderlineText = false
                }
            })
            .create()

    }

    /**
     * Each clear icon is shown only while its field holds text. Emptying a field, by typing or by
     * tapping the clear icon, hides its icon again.
     */
    private fun initListener() {
        mIvClearPhone.setOnClickListener(this)
        mIvCleanPassword.setOnClickListener(this)
        iv_show_pwd.setOnClickListener(this)
        regist.setOnClickListener(this)

        mEtUser.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(s: Editable) {
                if (!TextUtils.isEmpty(s) && mIvClearPhone.visibility == View.GONE) {
                    mIvClearPhone.visibility = View.VISIBLE
                }
                if (TextUtils.isEmpty(s)) {
                    mIvClearPhone.visibility = View.GONE
                }
            }
        })

        mEtPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(s: Editable) {
                if (!TextUtils.isEmpty(s) && mIvCleanPassword.visibility == View.GONE) {
                    mIvCleanPassword.visibility = View.VISIBLE
                }
                if (TextUtils.isEmpty(s)) {
                    mIvCleanPassword.visibility = View.GONE
                }
                if (s.toString().isEmpty()) {
                }
            }
        })
    }

    /**
     * Tracks whether the password is shown as plain text. It starts false and is flipped only by
     * the iv_show_pwd click.
     */
    private var passwordShown = false
    private var keyboardWatcher: KeyboardWatcher? = null
    /** The code button's countdown, stopped when the screen is destroyed. */
    private var countdown: Job? = null

    /**
     * Shrinks the view to 0.8 about its bottom centre and lifts it by dist over 300 ms, with all
     * three animators running together. onSoftKeyboardOpened passes the same distance the form
     * moved, so the logo rises with it.
     */
    fun zoomIn(view: View, dist: Float) {
        view.pivotY = view.height.toFloat()
        view.pivotX = view.width.toFloat() / 2
        val set = AnimatorSet()
        val scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, scale)
        val scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, scale)
        val translationY = ObjectAnimator.ofFloat(view, "translationY", 0f, -dist)
        set.play(translationY).with(scaleX).with(scaleY)
        set.duration = 300
        set.start()
    }

    /**
     * Reverses zoomIn from the view's current offset. If translationY is still 0, no zoomIn took
     * effect, so it returns without animating the scale from 0.8 back to 1.
     */
    fun zoomOut(view: View) {
        if (view.translationY == 0f) {
            return
        }
        view.pivotY = view.height.toFloat()
        view.pivotX = view.width.toFloat() / 2
        val set = AnimatorSet()
        val scaleX = ObjectAnimator.ofFloat(view, "scaleX", scale, 1f)
        val scaleY = ObjectAnimator.ofFloat(view, "scaleY", scale, 1f)
        val translationY = ObjectAnimator.ofFloat(view, "translationY", view.translationY, 0f)
        set.play(translationY).with(scaleX).with(scaleY)
        set.duration = 300
        set.start()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.close -> {
                finish()
            }
            R.id.iv_clean_phone -> {
                mEtUser.setText("")
            }
            R.id.clean_password -> {
                mEtPassword.setText("")
            }
            R.id.iv_show_pwd -> {
                // Swaps the field between masked and plain input and sets the eye icon to match
                // the new state.
                if (passwordShown) {
                    //隐藏密码
                    mEtPassword.transformationMethod =
                        PasswordTransformationMethod.getInstance()
                    iv_show_pwd.setImageResource(R.drawable.ic_password_gone)
                    passwordShown = false
                } else {
                    //显示密码
                    mEtPassword.transformationMethod =
                        HideReturnsTransformationMethod.getInstance()
                    iv_show_pwd.setImageResource(R.drawable.ic_password_visible)
                    passwordShown = true
                }
                // Puts the cursor back at the end of the password after the transformation is
                // swapped. This step is skipped when the field is empty.
                val pwd = mEtPassword.text.toString()
                if (!TextUtils.isEmpty(pwd)) {
                    mEtPassword.setSelection(pwd.length)
                }
            }
            R.id.btn_login -> {
                login()
            }
            R.id.regist -> {
                register()
            }
            // Switches to code login: shows the code tab's divider and highlight color and swaps
            // the password row for the code row. mMode decides which request login() sends.
            R.id.llCaptchaLogin -> {
                mMode = CAPTCHA_LOGIN
                mViewDividerPassword.visibility = View.INVISIBLE
                mViewDividerCaptcha.visibility = View.VISIBLE
                mTvPasswordLogin
                    .setTextColor(ContextCompat.getColor(mContext, R.color.color_333333))
                mTvCaptchaLogin
                    .setTextColor(ContextCompat.getColor(mContext, R.color.color_3385ff))
                mLlPassword.visibility = View.GONE
                mLlCaptcha.visibility = View.VISIBLE
            }
            R.id.llPasswordLogin -> {
                mMode = PASSWORD_LOGIN
                mViewDividerPassword.visibility = View.VISIBLE
                mViewDividerCaptcha.visibility = View.INVISIBLE
                mTvPasswordLogin
                    .setTextColor(ContextCompat.getColor(mContext, R.color.color_3385ff))
                mTvCaptchaLogin
                    .setTextColor(ContextCompat.getColor(mContext, R.color.color_333333))
                mLlPassword.visibility = View.VISIBLE
                mLlCaptcha.visibility = View.GONE
            }
            // Asks SysCommonUtils to send a code to the typed number, then counts down once a
            // second on the Main dispatcher. At i = 0 the label shows 60 and at i = 58 it shows 2.
            // At i = 59 (second = 1) the button is enabled again with its first label, about 59 s
            // after the tap.
            R.id.tvGetCaptcha -> {
                SysCommonUtils.getVerificationCode(mContext, mEtUser.text.toString())
                // The job is kept in countdown so onDestroy can cancel it. A later tap replaces
                // the field, so only the latest job is held.
                countdown = GlobalScope.launch {
                    for (i in 0 until 60) {
                        withContext(Dispatchers.Main) {
                            val second = 60 - i
                            if (second > 1) {
                                findViewById<TextView>(R.id.tvGetCaptcha).isEnabled = false
                                findViewById<TextView>(R.id.tvGetCaptcha).text = "" + second + "秒后重发"
                            } else {
                                findViewById<TextView>(R.id.tvGetCaptcha).isEnabled = true
                                findViewById<TextView>(R.id.tvGetCaptcha).text = "获取验证码"
                            }
                        }
                        delay(1000)
                    }
                }

            }
            else -> {
            }
        }
    }

    private fun register() {
        RegisterActivity.startIntent(mContext)
    }


    /**
     * After the default back handling, System.exit(0) ends the whole process.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        System.exit(0)
    }

    private lateinit var mBtLogin: Button
    private lateinit var regist: TextView
    private lateinit var forget_password: TextView
    private lateinit var iv_show_pwd: ImageView
    private lateinit var mEtUser: EditText
    private lateinit var mEtPassword: EditText
    private lateinit var mIvClearPhone: ImageView
    private lateinit var mIvCleanPassword: ImageView
    private lateinit var service: View

    /**
     * Clears the AgentWeb disk cache, then posts the credentials for the current mode as JSON.
     * LoadingCallback receives the context, and only onSuccess is overridden here.
     */
    private fun login() {
        AgentWebConfig.clearDiskCache(this)
        if (mMode == PASSWORD_LOGIN) {
            OkGo.post<LoginResponse>(UrlManager.login)
                .upJson(
                    GsonUtils.toJson(
                        LoginRaw(
                            mEtUser.text.toString(),
                            mEtPassword.text.toString()
                        )
                    )
                )
                .execute(object : LoadingCallback<LoginResponse>(mContext) {
                    // Only a password login saves user and pwd to the "login" preferences, so the
                    // next launch prefills them through initLoginData.
                    override fun onSuccess(response: Response<LoginResponse>) {
                        LoginMgr.getInstance().onLoginSuccess(response.body())
                        SPUtils.getInstance("login").put("user", mEtUser.text.toString())
                        SPUtils.getInstance("login").put("pwd", mEtPassword.text.toString())
                        MainActivity.startIntent(mContext)
                        finish()
                    }
                })
        } else if (mMode == CAPTCHA_LOGIN) {
            OkGo.post<LoginResponse>(UrlManager.msgLogin)
                .upJson(
                    GsonUtils.toJson(
                        MsgLoginRaw(
                            mEtUser.text.toString(),
                            mEtCaptcha.text.toString()
                        )
                    )
                )
                .execute(object : LoadingCallback<LoginResponse>(mContext) {
                    // Code login saves nothing, so the fields on the next launch keep whatever the
                    // last password login stored.
                    override fun onSuccess(response: Response<LoginResponse>) {
                        LoginMgr.getInstance().onLoginSuccess(response.body())
                        MainActivity.startIntent(mContext)
                        finish()
                    }
                })
        }

    }


    /**
     * keyboardWatcher is set in onCreate, so the !! holds once onCreate has run. Cancelling
     * countdown stops the coroutine from touching the views of a destroyed screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        keyboardWatcher!!.removeSoftKeyboardStateListener(this)
        countdown?.cancel()
    }

    private lateinit var logo: CardView

    /**
     * Display height in pixels, read once in initView and compared with on-screen positions when
     * the keyboard opens.
     */
    private var screenHeight = 0

    /**
     * Computes the gap between the form's bottom edge and the screen bottom. When the keyboard is
     * taller than that gap, it slides the form and the logo up by the difference. For example,
     * screenHeight 2000 with the form at y 1200 and height 500 gives bottom = 300, so an 800
     * keyboard moves both up by 500. If the keyboard fits in the gap, nothing moves.
     */
    override fun onSoftKeyboardOpened(keyboardSize: Int) {
        Log.e("LoginActivity", "----->show$keyboardSize")
        val location = IntArray(2)
        llPasswordLoginBody.getLocationOnScreen(location)
        val x = location[0]
        val y = location[1]
        Log.e("LoginActivity", "y = $y,x=$x")
        val bottom = screenHeight - (y + llPasswordLoginBody.height)
        Log.e("LoginActivity", "bottom = $bottom")
        Log.e("LoginActivity", "con-h = ${llPasswordLoginBody.height}")
        if (keyboardSize > bottom) {
            val animator =
                ObjectAnimator.ofFloat(
                    llPasswordLoginBody,
                    "translationY",
                    0f,
                    -(keyboardSize - bottom).toFloat()
                )
            animator.duration = 300
            animator.interpolator = AccelerateDecelerateInterpolator()
            animator.start()
            zoomIn(logo, keyboardSize.toFloat() - bottom)
        }
    }


    /**
     * Always animates the form from its current offset back to 0, whether or not it moved. zoomOut
     * skips the logo if it was never lifted.
     */
    override fun onSoftKeyboardClosed() {
        Log.e("LoginActivity", "----->hide")
        val animator =
            ObjectAnimator.ofFloat(llPasswordLoginBody, "translationY", llPasswordLoginBody.translationY, 0f)
        animator.duration = 300
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.start()
        zoomOut(logo)

    }

    private lateinit var root: View
    private lateinit var llPasswordLoginBody:View
    private lateinit var mLlPassword:LinearLayout
    private lateinit var mEtCaptcha:EditText
    private lateinit var mTvCaptchaLogin:TextView
    private lateinit var mTvPasswordLogin:TextView
    private lateinit var mViewDividerCaptcha:View
    private lateinit var mViewDividerPassword:View
    /**
     * The tab views and the code button are nullable and used with ?. in initView. The other views
     * are lateinit and must be assigned in initView before any callback uses them.
     */
    private var mLlPasswordLogin:LinearLayout? = null
    private var mLlCaptchaLogin:LinearLayout? = null
    private lateinit var mLlCaptcha:LinearLayout
    private var mTvGetCaptcha:TextView? = null
    /**
     * Holds the current login mode, PASSWORD_LOGIN or CAPTCHA_LOGIN. It starts in password mode
     * and is changed only by the tab clicks in onClick.
     */
    private var mMode = PASSWORD_LOGIN

    companion object {
        /**
         * These mode codes are only compared for equality in onClick and login(), so they just
         * need to differ.
         */
        private const val PASSWORD_LOGIN = 100
        private const val CAPTCHA_LOGIN = 101

        /**
         * Starts the login screen from any context that can start an activity.
         */
        @JvmStatic
        fun startIntent(context: Context) {
            context.startActivity(Intent(context, LoginActivity::class.java))
        }
    }

}
