/*
 * Shows a terminal purchase order handed in through the intent and lets the user change its
 * delivery address, attach up to three payment images and enter an amount before submitting it.
 * startIntent puts the order in the extras, onCreate reads it into mData, and init binds the
 * product list, address, image grid and buy button. mData is the one shared order object:
 * getAddress writes the chosen address into it and requestSave fills in images and amount just
 * before posting it as JSON. A successful submit shows a toast and closes the screen.
 */
package com.lanvinix.sys.function.terminal

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.lanvinix.sys.R
import com.lanvinix.sys.function.main.my.MyAddressActivity
import com.lanvinix.sys.function.main.my.bean.AddressSelectEvent
import com.lanvinix.sys.function.main.my.bean.MyAddressSaveRawResponse
import com.lanvinix.sys.function.terminal.adapter.TerminalProductDetailAdapter
import com.lanvinix.sys.function.terminal.bean.TerminalProductDetailResponse
import com.lanvinix.sys.manager.UrlManager
import com.lanvinix.sys.net.LoadingCallback

import kotlinx.android.synthetic.main.activity_terminal_product_detail.*

import me.dormevel.kilebaselibrary.EventBaseActivity
import me.dormevel.kilebaselibrary.ktext.filePath2Base64
import me.dormevel.kilebaselibrary.view.imagepick.GlideEngine
import me.dormevel.kilebaselibrary.view.imagepick.GridImageAdapter
import me.dormevel.kilebaselibrary.view.recyclerview.SpacesItemDecoration

import org.greenrobot.eventbus.Subscribe

//终端采购订单详情
class TerminalProductDetailActivity : EventBaseActivity() {
    private lateinit var productAdapter: TerminalProductDetailAdapter
    private lateinit var imageAdapter: GridImageAdapter
    /**
     * Must be assigned in onCreate before init runs, because init and every later handler read it;
     * touching it earlier throws because it is lateinit.
     */
    private lateinit var mData: TerminalProductDetailResponse
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_terminal_product_detail)
        // The cast throws if the "data" extra is missing or of another type; startIntent is what
        // sets it.
        mData = intent.getSerializableExtra("data") as TerminalProductDetailResponse
        init()
        initData()
    }


    private fun init() {
        titleBar.setTitleText("终端采购")
        titleBar.setBackClickListener(this)
        productAdapter = TerminalProductDetailAdapter()
        productAdapter.bindToRecyclerView(rvProduct)
        // Shows the address that arrived with the order; a null address leaves all three fields
        // blank.
        initAddress(mData.deliveryAddress)

        llAddress.setOnClickListener {
            // Select mode does not return a result here; the chosen address arrives later through
            // the getAddress event.
            MyAddressActivity.startIntent(mContext, MyAddressActivity.MODE_SELECT)
        }

        val decoration = SpacesItemDecoration(mContext)
        // Draws a 0.5dp divider in the given colour between product rows.
        decoration.setParam(R.color.color_eff1f4, SizeUtils.dp2px(0.5f))
        rvProduct.addItemDecoration(decoration)

        // The product rows are display only; they are sent back unchanged as part of mData.
        productAdapter.setNewData(mData.buyOrdeDetailList)

        imageAdapter = GridImageAdapter(mContext, object : GridImageAdapter.onAddPicClickListener {
            override fun onAddPicClick() {
                // selectionMedia passes the current images, so reopening the picker starts from
                // what is already chosen and can edit it; maxSelectNum 3 matches setSelectMax
                // below.
                PictureSelector.create(this@TerminalProductDetailActivity).openGallery(PictureMimeType.ofImage())
                        .loadImageEngine(GlideEngine.createGlideEngine())//加载图片引擎
                        .isWeChatStyle(true)//微信的风格
                        .maxSelectNum(3)// 最大图片选择数量 int
                        .minSelectNum(1)// 最小选择数量 int
                        .maxVideoSelectNum(1) // 视频最大选择数量 int
                        .imageSpanCount(4)// 每行显示个数 int
                        .isReturnEmpty(false)// 未选择数据时点击按钮是否可以返回 boolean
                        .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)//相册、预览屏幕方向 int
                        .isOriginalImageControl(true)// 是否显示原图控制按钮，如果设置为true，用户则可以选择是否使用原图模式，如果设置为false， 用户则不可以选择，按照 .isOriginalImageControl(false); boolean
                        .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选 PictureConfig.MULTIPLE : PictureConfig.SINGLE
                        .previewImage(true)// 是否可预览图片 boolean
                        .isCamera(true)// 是否显示拍照按钮 boolean
                        .isZoomAnim(true)
                        .compress(true)// 是否压缩 boolean
                        .synOrAsy(true)//同步true或异步false 压缩 默认同步 boolean
                        .selectionMedia(imageAdapter.data)
                        .previewEggs(true)//预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中) boolean
                        .cutOutQuality(90)// 裁剪输出质量 默认100 int
                        .minimumCompressSize(100)// 小于100kb的图片不压缩 int
                        .forResult(object : OnResultCallbackListener<LocalMedia> {
                            override fun onResult(result: MutableList<LocalMedia>?) {
                                // The picker result replaces the whole list rather than adding to
                                // it, so deselected images drop out.
                                imageAdapter.setList(result)
                                imageAdapter.notifyDataSetChanged()
                            }

                            // Cancelling keeps whatever images were already selected.
                            override fun onCancel() {

                            }
                        })
            }
        })
        // Caps the grid at three images, the same limit the picker uses.
        imageAdapter.setSelectMax(3)

        // Tapping a thumbnail opens a full-screen preview starting at that image, with downloading
        // turned off.
        imageAdapter.setOnItemClickListener { v, position ->
            PictureSelector.create(this)
                    .themeStyle(R.style.picture_default_style)
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                    .isNotPreviewDownload(true)
                    .loadImageEngine(GlideEngine.createGlideEngine())
                    .openExternalPreview(position, imageAdapter.data)
        }
        rvImage.run {
            adapter = imageAdapter
        }
        //添加4列网格 分割线
        rvImage.addItemDecoration(GridSpacingItemDecoration(4, SizeUtils.dp2px(8f), false))

        // The button does no checks itself; requestSave sends whatever is currently on screen.
        tvBuy.setOnClickListener {
            requestSave()
        }

    }


    /**
     * Shared by the first load and the address event, so both show the same three fields the same
     * way.
     */
    private fun initAddress(deliveryAddress: MyAddressSaveRawResponse?) {
        tvAddress.text = deliveryAddress?.address ?: ""
        tvDeliveryName.text = deliveryAddress?.deliveryName ?: ""
        tvDeliveryPhone.text = deliveryAddress?.deliveryPhone ?: ""
    }

    /**
     * Updates the screen and mData together, so the next submit sends the address that is shown.
     */
    @Subscribe
    fun getAddress(e: AddressSelectEvent) {
        initAddress(e.address)
        mData.deliveryAddress = e.address
    }

    private fun initData() {
    }


    //提交
    private fun requestSave() {
        val post = OkGo.post<TerminalProductDetailResponse>(UrlManager.terminalSubmitBuyOrder)
        // Each selected image becomes one bean whose string is a data URI prefix plus the file's
        // base64; with no images the list is empty. Every file is read and encoded on the calling
        // thread before the request starts.
        mData.payImgList = imageAdapter.data.map {
            TerminalProductDetailResponse.PayImgListBean().apply {
                base64String = "data:image/jpg;base64," + it.path.filePath2Base64()
            }
        }
        // The amount is sent as raw text; an empty field sends an empty string.
        mData.paySum = etMoney.text.toString()
        // The whole order object is serialised, so it also carries the address and the product
        // list.
        post.upJson(GsonUtils.toJson(mData))
                .execute(object : LoadingCallback<TerminalProductDetailResponse>(mContext) {
                    override fun onSuccess(response: Response<TerminalProductDetailResponse>) {
                        ToastUtils.showShort("采购已提交")
                        finish()
                    }
                })



    }


    companion object {

        /**
         * The order is put in the extras as a Serializable, matching the getSerializableExtra call
         * in onCreate.
         */
        fun startIntent(context: Context, data: TerminalProductDetailResponse) {
            val intent = Intent(context, TerminalProductDetailActivity::class.java).apply {
                putExtra("data", data)
            }
            context.startActivity(intent)
        }
    }
}
