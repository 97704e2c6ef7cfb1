/*
 * Tests the shared parts reused across screens: the web page activity, the tree picker, the number
 * input and QR code generation. The web test checks the loaded URL and the back behaviour,
 * including after the activity is recreated. The QR test decodes the generated bitmap with ZXing
 * to prove it still reads back. The top-level helpers after the class lay out the tree's list so
 * its rows have views, tap rows by their shown text and read the chosen nodes from the finished
 * picker. RulesTest also uses those tree helpers and TREE.
 */
package com.lanvinix.sys

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.lanvinix.sys.common.AndroidInterface
import com.lanvinix.sys.common.BaseWebActivity
import com.lanvinix.sys.manager.login.LoginMgr
import com.lanvinix.sys.utils.QRCode
import me.dormevel.kilebaselibrary.view.InputNumberView
import me.dormevel.kilebaselibrary.view.tree.ChoiceMode
import me.dormevel.kilebaselibrary.view.tree.Node
import me.dormevel.kilebaselibrary.view.tree.TreeActivity
import me.dormevel.kilebaselibrary.view.tree.TreeHelper
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

class SharedPartsTest : AppTest() {

    @Test
    fun web_page_carries_auth_goes_back_through_history_then_closes() {
        login()
        val share = "https://appweb.example/app-h5/page/share-detail/index.html?id=3"
        // startIntentWithAuth appends the token, with its space encoded as +, and app_tag=0 after
        // the page's own query.
        BaseWebActivity.startIntentWithAuth(host(), share)
        val page = launch<BaseWebActivity>(nextStarted())
        val web = webView(page)
        val token = LoginMgr.getInstance().token.removePrefix("Bearer ")
        assertEquals("$share&token=Bearer+$token&app_tag=0", shadowOf(web).lastLoadedUrl)
        // The page registers AndroidInterface as the JavaScript object named android.
        assertTrue(shadowOf(web).getJavascriptInterface("android") is AndroidInterface)

        // the page, then a link followed in it
        shadowOf(web).pushEntryToHistory(shadowOf(web).lastLoadedUrl)
        shadowOf(web).pushEntryToHistory("https://appweb.example/app-h5/page/next.html")
        // With two history entries, back goes back once and keeps the page, and the next back
        // finishes it.
        page.onBackPressed()
        assertEquals(1, shadowOf(web).goBackInvocations)
        assertFalse(page.isFinishing)
        page.onBackPressed()
        assertTrue(page.isFinishing)

        // startIntent loads the URL as given, with no token added.
        BaseWebActivity.startIntent(host(), "${BuildConfig.WEB_URL}/privacy.html")
        val plain = launch<BaseWebActivity>(nextStarted())
        assertEquals("${BuildConfig.WEB_URL}/privacy.html", shadowOf(webView(plain)).lastLoadedUrl)

        // turned: the restored page stays the only one, and back reaches it
        val turned = Robolectric.buildActivity(BaseWebActivity::class.java, plain.intent).setup().recreate().get()
        assertEquals(1, turned.supportFragmentManager.fragments.size)
        shadowOf(webView(turned)).pushEntryToHistory("${BuildConfig.WEB_URL}/privacy.html")
        shadowOf(webView(turned)).pushEntryToHistory("${BuildConfig.WEB_URL}/next.html")
        // Back on the recreated page goes through its WebView's history rather than finishing.
        turned.onBackPressed()
        assertEquals(1, shadowOf(webView(turned)).goBackInvocations)
        assertFalse(turned.isFinishing)
    }

    @Test
    fun tree_picker_single_and_multiple_choice() {
        val single = launch<TreeActivity>(treeIntent(ChoiceMode.SINGLE))
        assertEquals("选择地区", single.supportActionBar!!.title)
        // With no level extra in SINGLE mode, every row shows open.
        assertEquals(listOf("浙江", "杭州", "西湖区", "滨江区", "宁波", "江苏"), treeRows(single))
        // Tapping a parent only closes it, while tapping a leaf finishes the picker with that node
        // as the result.
        treeTap(single, "杭州")
        assertFalse(single.isFinishing)
        assertEquals(listOf("浙江", "杭州", "宁波", "江苏"), treeRows(single))
        treeTap(single, "宁波")
        assertEquals(listOf("宁波"), treeChosen(single))
        // The result carries the Node itself, with its own id and its parent's id from TREE.
        val ningbo = (shadowOf(single).resultIntent.getSerializableExtra("nodes") as List<*>).single() as Node
        assertEquals(listOf("12", "1"), listOf(ningbo.id, ningbo.parentId))

        val multiple = launch<TreeActivity>(treeIntent(ChoiceMode.MULTIPLE))
        // 江苏 is tapped twice, which unmarks it. In MULTIPLE mode marking alone does not finish the
        // picker.
        listOf("西湖区", "江苏", "滨江区", "江苏").forEach { treeTap(multiple, it) }
        assertFalse(multiple.isFinishing)
        shadowOf(multiple).clickMenuItem(0)
        assertEquals(listOf("西湖区", "滨江区"), treeChosen(multiple))
    }

    @Test
    fun input_number_minus_plus_and_typing() {
        val view = InputNumberView(app)
        val reported = mutableListOf<Int>()
        view.onInputNumberChanged = { reported += it }
        val field = view.findViewById<EditText>(R.id.etInputNumber)
        // Minus at 0 reports nothing, so the reported list starts at the first plus.
        view.findViewById<View>(R.id.tvReduce).performClick()
        assertEquals(0, view.currentNumber)
        repeat(3) { view.findViewById<View>(R.id.tvAdd).performClick() }
        view.findViewById<View>(R.id.tvReduce).performClick()
        assertEquals("2", field.text.toString())
        // Typing reports the typed value, and plus counts on from it.
        field.setText("250")
        view.findViewById<View>(R.id.tvAdd).performClick()
        assertEquals(251, view.currentNumber)
        assertEquals("251", field.text.toString())
        assertEquals(listOf(1, 2, 3, 2, 250, 251), reported)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun qr_code_decodes_back_to_the_text_also_with_logo() {
        val text = "${BuildConfig.WEB_URL}/invite?code=13800000001&名=陈志远"
        val plain = QRCode.createQRCode(text)
        // The bitmap is 500 pixels wide, and decoding it must return the text including its
        // non-ASCII part.
        assertEquals(500, plain.width)
        assertEquals(text, decode(plain))
        val logo = BitmapFactory.decodeResource(app.resources, R.mipmap.ic_launcher)
        // The overload taking 300 is given the launcher icon as its logo, and the code must still
        // decode.
        assertEquals(text, decode(QRCode.createQRCodeWithLogo(text, 300, logo)))
    }

    /**
     * Finds the first WebView inside the page's container, searching depth first.
     */
    private fun webView(page: Activity): WebView =
        page.findViewById<View>(R.id.container_framelayout).let { find(it, WebView::class.java)!! }

    /**
     * Returns the view itself if it has the type. Otherwise it searches the children in order and
     * returns the first match, or null.
     */
    private fun <T : View> find(view: View, type: Class<T>): T? = when {
        type.isInstance(view) -> type.cast(view)
        view is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), type) }
        else -> null
    }

    private fun treeIntent(mode: ChoiceMode) = Intent(app, TreeActivity::class.java)
        .putExtra("title", "选择地区").putExtra("mode", mode)
        .putExtra("nodes", TreeHelper.createTree(JSONArray(TREE)))

    /**
     * Copies the pixels into a luminance source, binarizes it and decodes it with ZXing's
     * QRCodeReader, which throws if no code is found.
     */
    private fun decode(bitmap: Bitmap): String {
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source))).text
    }

    companion object {
        /**
         * Two provinces: 浙江 holds 杭州, which has two districts, and 宁波, a leaf. Child ids extend
         * the parent's id, so 宁波 (12) has parent 1.
         */
        const val TREE = """[{"id":"1","text":"浙江","children":[
            {"id":"11","text":"杭州","children":[{"id":"111","text":"西湖区","children":[]},{"id":"112","text":"滨江区","children":[]}]},
            {"id":"12","text":"宁波","children":[]}]},
            {"id":"2","text":"江苏","children":[]}]"""
    }
}

/** A plain screen to start other screens from, as the app always starts them from an activity. */
internal fun host(): Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

/** The tree picker's rows in adapter order (rows still fading out are left out). */
internal fun treeRows(tree: Activity): List<String> = treeRowViews(tree).map { it.findViewById<TextView>(R.id.tv_name).text.toString() }

/**
 * Matches a row by its shown text. first() throws if no row has that text, as with rows under a
 * closed parent.
 */
internal fun treeRow(tree: Activity, text: String): View =
    treeRowViews(tree).first { it.findViewById<TextView>(R.id.tv_name).text == text }

private fun treeRowViews(tree: Activity): List<View> = tree.findViewById<RecyclerView>(R.id.recyclerView).run {
    // Measuring and laying out at a fixed 1080 by 1920 gives the list view holders without a
    // window. The !! fails for any position that has none.
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 1920)
    (0 until adapter!!.itemCount).map { findViewHolderForAdapterPosition(it)!!.itemView }
}

internal fun treeTap(tree: Activity, text: String) {
    // Idles after the click so the tree's changes and any finish are done before the next check.
    treeRow(tree, text).performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

@Suppress("UNCHECKED_CAST")
internal fun treeChosen(tree: Activity): List<String> {
    // The picker must have finished with RESULT_OK before its nodes extra is read and mapped to
    // node texts.
    assertTrue(tree.isFinishing)
    assertEquals(Activity.RESULT_OK, shadowOf(tree).resultCode)
    return (shadowOf(tree).resultIntent.getSerializableExtra("nodes") as ArrayList<Node>).map { it.text }
}
