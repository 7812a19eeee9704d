/*
 * Bundles many unrelated callback and helper roles into one class. The integer kind, fixed at
 * construction, tells which role an instance plays. The payload holds the object that role
 * forwards to, and each method casts it to the type it expects. The secondary constructors fix
 * kind and build the matching payload, in places choosing a platform variant by SDK level. Calling
 * a method that does not match the instance's payload type therefore fails with a
 * ClassCastException. The companion object holds static readers of device state that return
 * strings and mostly swallow failures, falling back to an empty, zero or null result.
 */
package app.device.info

import app.font.loader.LoaderConfig
import app.font.loader.ValueFactory

import app.oaid.callback.OaidException
import app.oaid.impl.IdReader
import app.oaid.impl.OaidProvider

import viewcompat.ContentInfoApi
import viewcompat.ContentInfoBuilder
import viewcompat.ContentPayload
import viewcompat.InsetsCompat
import viewcompat.KeyboardControllerImpl
import viewcompat.OnApplyInsetsListener

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import accessibility.NodeProviderBridge
import accessibility.NodeProviderBridgeV26
import accessibility.ViewCommand

import loaders.LoadSource
import loaders.LoadTask

import jobs.JobHandle

import timing.Clock
import values.DoubleSource
import progress.LoadingDismisser
import cache.ValueCache
import callback.PurchaseQueryCallback
import pager.PagerAccessibility
import coordinator.ChildLayoutParams
import holders.ContentHolder
import util.CommonUtils
import payment.PaymentClientProvider
import coil.size.Scale
import bitmaps.BitmapConfigs
import sizing.SizeCalculator
import drawables.DrawableSupport
import pool.BitmapStore
import textsupport.TextViewAdapter
import inputcontent.InputContentV25

import android.app.KeyguardManager
import android.content.ClipData
import android.content.ClipDescription
import android.content.Context
import android.content.pm.PackageManager
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.media.AudioManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.IBinder
import android.os.RemoteException
import android.os.StatFs
import android.os.SystemClock
import android.provider.Settings
import android.util.Log
import android.view.ContentInfo
import android.view.GestureDetector
import android.view.View
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.profileinstaller.ProfileInstallReceiver
import androidx.recyclerview.widget.G_2
import androidx.viewpager2.widget.ViewPager2

import cn.gravity.android.InitializeCallback
import cn.gravity.android.utils.r_2
import cn.gravity.engine.GravityEngineEgretAPI
import cn.gravity.engine.GravityEngineUniAppAPI

import coil.size.OriginalSize
import coil.size.Size

import com.alipay.apmobilesecuritysdk.face.APSecuritySdk
import com.alipay.sdk.app.PayTask
import com.google.android.material.behavior.SwipeDismissBehavior
import com.taptap.payment.iap.api.BillingFlowParams
import com.taptap.payment.iap.api.PurchasesResponseListener
import com.taptap.payment.iap.api.bean.Purchase
import com.taptap.payment.protocol.bean.TapPaymentResponseCode
import com.taptap.payment.protocol.bean.TapPaymentResult
import com.taptap.sdk.login.TapTapLogin

import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.Serializable
import java.net.Inet4Address
import java.net.NetworkInterface
import java.util.Date
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.Locale
import java.util.Objects
import java.util.TimeZone

import org.json.JSONArray
import org.json.JSONObject

/**
 * kind is read only by the methods that branch on it (onAction, onSuccess, onFailed, and the kind
 * constructor). payload is mutable: several constructors pass null to this primary constructor and
 * then replace it after delegation.
 */
class DeviceInfo(@JvmField val kind: Int, @JvmField var payload: Any?) : PurchasesResponseListener, ContentInfoBuilder,
    Clock, ViewCommand, DoubleSource, ValueFactory, LoadingDismisser, r_2, InitializeCallback, OaidProvider,
    OnApplyInsetsListener {

    /**
     * The flag is ignored. The instance gets the given kind with a null payload, as SHARED does
     * with kind 14.
     */
    constructor(kind: Int, flag: Boolean) : this(kind, null)
    /**
     * Kind 4. From API 30 the payload is a KeyboardControllerImpl whose view field is set to
     * target. Below that it is a PurchaseQueryCallback wrapping target.
     */
    constructor(target: View) : this(4, null) {
        payload = if (Build.VERSION.SDK_INT >= 30)
            KeyboardControllerImpl(4, target).apply { this.view = target }
        else
            PurchaseQueryCallback(4, target)
    }
    /**
     * Kind 24 parses a JSON array of two-element arrays into the insertion-ordered map, the format
     * toJson writes. For example [["a","1"],["b","2"]] gives {a=1, b=2}. A repeated key overwrites
     * the earlier value but keeps its first position. On malformed input the error is logged and
     * parsing stops, keeping the pairs already read.
     */
    constructor(string: String) : this(24, LinkedHashMap<String, String>()) {
        try {
            val jsonArray = JSONArray(string)
            for (i in 0 until jsonArray.length()) {
                val pair = jsonArray.getJSONArray(i)
                (payload as LinkedHashMap<String, String>).let {
                    it.put(pair.getString(0), pair.getString(1))
                }
            }
        } catch (t: Throwable) {
            CommonUtils.logError(t)
        }
    }
    /**
     * Kind 18. The name is ignored, and the nullable value is what getValue later returns.
     */
    constructor(name: String, value: Double?) : this(18, value)
    /**
     * Kind 26. The store supplies the output bitmaps in toBitmap.
     */
    constructor(bitmapPool: BitmapStore) : this(26, bitmapPool)
    constructor(uri: Uri, description: ClipDescription, linkUri: Uri?) : this(6, null) {
        // From API 25 the content is wrapped in InputContentV25, below that in ContentHolder.
        payload = if (Build.VERSION.SDK_INT >= 25)
            InputContentV25(uri, description, linkUri)
        else
            ContentHolder(uri, description, linkUri, 2)
    }
    /**
     * Kind 3 holds a GestureDetector driven by the given listener, with a null handler argument.
     */
    constructor(context: Context, listener: G_2) : this(3, null) {
        payload = GestureDetector(context, listener, null)
    }
    constructor(view: TextView) : this(10, TextViewAdapter(view))
    /**
     * Kind 2. The payload is the builder from ContentInfoApi, which setExtras, setFlags, setUri
     * and build all cast to ContentInfo.Builder.
     */
    constructor(data: ClipData, flags: Int) : this(2, ContentInfoApi.createBuilder(data, flags))

    /**
     * Kinds 15 and 24 get an empty job set or an empty string map. Any other kind gets an
     * accessibility node provider bridge that refers back to this instance, using the API 26
     * variant from that level up.
     */
    constructor(kind: Int) : this(kind, null) {
        when (kind) {
            15 -> payload = LinkedHashSet<JobHandle>()
            24 -> payload = LinkedHashMap<String, String>()
            else -> payload = if (Build.VERSION.SDK_INT >= 26)
                NodeProviderBridgeV26(this)
            else
                NodeProviderBridge(this)
        }
    }

    fun getEmptyPlaceholder(id: Int): AccessibilityNodeInfoCompat? {
        return null
    }

    /**
     * Returns the first non-loopback IPv4 address found across network interfaces and stores it in
     * ValueCache under "ip". The cache is checked first, so a cached address is returned without
     * the background check. While the security SDK payload reports background running, the method
     * returns an empty string without storing anything, so a later call can still look the address
     * up.
     */
    fun getLocalIp(): String {
        val cachedIp = ValueCache.get("ip")
        if (cachedIp != null) return cachedIp
        if ((payload as APSecuritySdk).isBackgroundRunning()) return ""
        var ip: String? = null
        try {
            // Enumeration errors are swallowed. Any address found before the failure is still
            // returned and cached.
            val it = NetworkInterface.getNetworkInterfaces()
            while (it.hasMoreElements()) {
                val nif = it.nextElement()
                val addresses = nif.inetAddresses
                while (addresses.hasMoreElements()) {
                    val inetAddress = addresses.nextElement()
                    if (!inetAddress.isLoopbackAddress && inetAddress is Inet4Address) {
                        ip = inetAddress.hostAddress.toString()
                        // This break leaves only the address loop. The null check below leaves the
                        // interface loop.
                        break
                    }
                }
                if (ip != null) break
            }
        } catch (t: Throwable) {
        }
        // With no match, the empty string is stored under "ip" as well.
        val result = ip ?: ""
        ValueCache.put("ip", result)
        return result
    }

    fun getPlaceholder(id: Int): AccessibilityNodeInfoCompat? {
        return null
    }

    /**
     * Wall-clock milliseconds since the epoch, so the value moves if the system clock is changed.
     */
    override fun now(): Long = Date().time

    /**
     * Valid only for kind 2 instances. The platform ContentInfo is built, then wrapped twice
     * before it is returned.
     */
    override fun build(): ContentPayload = ContentPayload(PurchaseQueryCallback((payload as ContentInfo.Builder).build()))

    /**
     * Kind 8 dismisses a swipe-dismissable view at once. Every other kind pages a ViewPager2
     * forward by one item.
     */
    override fun onAction(view: View): Boolean {
        when (kind) {
            8 -> {
                val behavior = payload as SwipeDismissBehavior<*>
                val isSwipeMoveHandled = behavior.canSwipeDismissView(view)
                if (isSwipeMoveHandled) {
                    // The view slides by its full width. Swipe direction 0 in an RTL layout, or
                    // direction 1 in LTR, gives -view.width and slides it left. Every other
                    // combination slides it right by view.width.
                    val isRtl: Boolean = view.layoutDirection == View.LAYOUT_DIRECTION_RTL
                    val dragDir = behavior.swipeDirection
                    val offsetLeftAndRight =
                        if (dragDir == 0 && isRtl || dragDir == 1 && !isRtl) -view.width else view.width
                    view.offsetLeftAndRight(offsetLeftAndRight)
                    // The view is hidden before the listener is told, so it is already invisible
                    // when onDismiss runs.
                    view.setAlpha(0.0f)
                    behavior.listener?.onDismiss(view)
                }
                // false means the behaviour refused the view and nothing was moved or notified.
                return isSwipeMoveHandled
            }
            else -> {
                // The target index comes from the view passed in, while the page change goes to
                // the pager held by the payload. With user input disabled nothing moves, but true
                // is still returned.
                val currentItem = (view as ViewPager2).currentItem + 1
                with(payload as PagerAccessibility) {
                    (viewPager as ViewPager2).let {
                        if (it.mUserInputEnabled)
                            it.setCurrentItemInternal(currentItem, true)
                    }
                }
                return true
            }
        }
    }

    override fun setExtras(bundle: Bundle?) {
        ContentInfoApi.setExtras(payload as ContentInfo.Builder, bundle)
    }

    fun onCommand(virtualViewId: Int, action: Int, arguments: Bundle?): Boolean {
        return false
    }

    override fun setFlags(flags: Int) {
        ContentInfoApi.setFlags(payload as ContentInfo.Builder, flags)
    }

    override fun setUri(uri: Uri?) {
        ContentInfoApi.setLinkUri(payload as ContentInfo.Builder, uri)
    }

    /**
     * Acts only when the insets differ from those last stored on the layout. Equal insets are
     * returned at once without a layout request.
     */
    override fun onApplyWindowInsets(view: View, insets: InsetsCompat): InsetsCompat {
        with(payload as CoordinatorLayout) {
            if (!Objects.equals(this.mLastInsets, insets)) {
                this.mLastInsets = insets
                // A positive top inset turns on status bar background drawing. The layout skips
                // drawing only when there is no such inset and no background.
                val hasTopStatusBarInset = insets.topInset() > 0
                mDrawStatusBarBackground = hasTopStatusBarInset
                setWillNotDraw(!hasTopStatusBarInset && background == null)

                val impl = insets.impl
                // Children are visited in index order. The loop stops at the first child that fits
                // system windows, has a behaviour and finds the insets consumed. The insets object
                // itself is returned unchanged in every case.
                if (!impl.isConsumed()) {
                    for (i in 0 until this.childCount) {
                        val child = getChildAt(i)
                        if (child.getFitsSystemWindows()) {
                            if ((child.getLayoutParams() as ChildLayoutParams).behavior != null) {
                                // Stop once the insets have been consumed.
                                if (impl.isConsumed()) {
                                    break
                                }
                            }
                        }
                    }
                }
                // A layout pass is requested only after the stored insets change.
                requestLayout()
            }
        }
        return insets
    }

    /**
     * Reads the id through the IdReader payload. OaidException and RemoteException pass through
     * unchanged, matching the declared throws. Any other exception is wrapped in an OaidException,
     * so callers handle only those two types.
     */
    @Throws(RemoteException::class)
    override fun getOaid(binder: IBinder): String {
        try {
            return (payload as IdReader).read(binder)
        } catch (e: OaidException) {
            throw e
        } catch (e: RemoteException) {
            throw e
        } catch (e: Exception) {
            throw OaidException(e)
        }
    }

    /**
     * Builds a new LoadTask on every call. The config's source and dependency must be a LoadSource
     * and a ContentHolder, or the casts fail.
     */
    override fun create(): Any {
        val config = payload as LoaderConfig
        return LoadTask(config.source as LoadSource, config.dependency as ContentHolder)
    }

    /**
     * Returns the network type and the local IP joined by ':', for example WIFI followed by the
     * address. An empty string results when either part lacks text by CommonUtils.hasText, or when
     * anything throws. Without the permission the type is "", and with no active network it is
     * null, so both cases give "".
     */
    fun getDeviceFingerprint(context: Context): String {
        var netActiveStr: String? = null
        var localStr: String? = null
        try {
            netActiveStr = getNetworkType(context)
            localStr = this.getLocalIp()
            if (CommonUtils.hasText(netActiveStr) && CommonUtils.hasText(localStr)) {
                return netActiveStr + ":" + this.getLocalIp()
            }
        } catch (ex: Throwable) {
        }

        return ""
    }

    /**
     * Sends the init result as JSON text under the ge_initialize event. Kind 19 goes to the Egret
     * bridge, and every other kind goes to the UniApp bridge.
     */
    override fun onSuccess(data: JSONObject, contents: JSONObject?) {
        when (kind) {
            19 -> {
                val json = data.toString()
                (payload as GravityEngineEgretAPI).onNativeCallEgret("ge_initialize", json)
            }
            else -> {
                val json = data.toString()
                (payload as GravityEngineUniAppAPI).javaCallUniApp("ge_initialize", json)
            }
        }
    }

    override fun onProfileCompressed() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    /**
     * Maps the installer result code to its constant name for the log. Unlisted codes, including
     * 9, log an empty name.
     */
    override fun onResult(resultCode: Int, data: Serializable?) {
        val name = when (resultCode) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        // Codes 6, 7 and 8 are logged at error level with data cast to Throwable, so data must be
        // a Throwable or null for them. All other codes log at debug. The code is set on the
        // receiver in every case.
        if (resultCode != 6 && resultCode != 7 && resultCode != 8) {
            Log.d("ProfileInstaller", name)
        } else {
            Log.e("ProfileInstaller", name, data as Throwable?)
        }
        (payload as ProfileInstallReceiver).setResultCode(resultCode)
    }

    /**
     * Routes the same way as onSuccess, sending "initError:" plus the reason. A null reason gives
     * "initError:null".
     */
    override fun onFailed(reason: String?, contents: JSONObject?) {
        when (kind) {
            19 -> {
                val message = "initError:" + reason
                (payload as GravityEngineEgretAPI).onNativeCallEgret("ge_initialize", message)
            }
            else -> {
                val message = "initError:" + reason
                (payload as GravityEngineUniAppAPI).javaCallUniApp("ge_initialize", message)
            }
        }
    }

    override fun dismissLoading() {
        (payload as PayTask).dismissLoading()
    }

    /**
     * Writes the map payload as an array of [key, value] pairs in insertion order, the format the
     * String constructor reads. On any failure, such as a payload that is not a map, it logs and
     * returns "[]".
     */
    fun toJson(): String {
        try {
            val array = JSONArray()
            for ((key, value) in payload as LinkedHashMap<*, *>) {
                val pair = JSONArray()
                pair.put(key).put(value)
                array.put(pair)
            }
            return array.toString()
        } catch (t: Throwable) {
            CommonUtils.logError(t)
            return JSONArray().toString()
        }
    }

    /**
     * Synchronized on this instance, so removals from the kind-15 job set are serialized with
     * other synchronized access to the same object.
     */
    @Synchronized
    fun remove(job: JobHandle) {
        (payload as LinkedHashSet<JobHandle>).remove(job)
    }

    /**
     * Returns the kind-18 value, or null when the instance was constructed with null.
     */
    override fun getValue(): Double? {
        return payload as Double?
    }

    /**
     * Returns the drawable's own bitmap when it can be reused as is. Otherwise it renders the
     * drawable into a bitmap obtained from the BitmapStore payload.
     */
    fun toBitmap(drawable: Drawable, config: Bitmap.Config, size: Size, scale: Scale, allowInexactSize: Boolean): Bitmap {
        if (drawable is BitmapDrawable) {
            val bitmap = drawable.bitmap
            // Reuse needs the bitmap's config to equal the requested one, with a hardware config
            // counted as ARGB_8888. It also needs one of these: inexact size is allowed, the
            // original size is requested, or the computed target size equals the request.
            if (bitmap.getConfig() == (if (!BitmapConfigs.isHardware(config)) config else Bitmap.Config.ARGB_8888) &&
                (allowInexactSize || size is OriginalSize ||
                    size == SizeCalculator.computeSize(bitmap.getWidth(), bitmap.getHeight(), size, scale))) {
                return bitmap
            }
        }
        val drawable1 = drawable.mutate()
        val dispatcher = DrawableSupport.dispatcher
        // Each dimension comes from the bitmap when there is one, else from the intrinsic size. A
        // non-positive value, such as -1 for a drawable with no intrinsic size, falls back to 512.
        // For example, intrinsic width -1 and height 40 give 512 by 40 before scaling.
        val width = ((drawable1 as? BitmapDrawable)?.bitmap?.width ?: drawable1.intrinsicWidth).let { if (it > 0) it else 512 }
        val height = ((drawable1 as? BitmapDrawable)?.bitmap?.height ?: drawable1.intrinsicHeight).let { if (it > 0) it else 512 }
        val pixelSize = SizeCalculator.computeSize(width, height, size, scale)
        return (payload as BitmapStore).let {
            // A Canvas cannot draw into a hardware bitmap, so ARGB_8888 is used in its place.
            val safeConfig: Bitmap.Config = if (BitmapConfigs.isHardware(config)) Bitmap.Config.ARGB_8888 else config
            val output = it.obtain(pixelSize.width, pixelSize.height, safeConfig)
            drawable1.bounds.let { rect ->
                // Keep the coordinates, the Rect itself changes with setBounds.
                val left = rect.left
                val top = rect.top
                val right = rect.right
                val bottom = rect.bottom
                // The drawable is drawn to fill the whole output, then its saved bounds are
                // restored so the caller's drawable keeps its original layout.
                drawable1.setBounds(0, 0, pixelSize.width, pixelSize.height)
                drawable1.draw(Canvas(output))
                drawable1.setBounds(left, top, right, bottom)
            }
            output
        }
    }

    /*
     * Finishes unacknowledged purchases of the requested product, otherwise starts the billing flow.
     */
    override fun onQueryPurchasesResponse(result: TapPaymentResult, purchasesList: MutableList<Purchase>?) {
        val request = payload as RequestBuilder
        val helper = request.bridge
        val productId = request.productId
        var needFinish = false
        // A failed query or a null list leaves needFinish false, so the purchase flow starts
        // directly.
        if (result.responseCode == TapPaymentResponseCode.OK && purchasesList != null) {
            for (purchase in purchasesList) {

                // A purchase counts as pending when acknowledged is false or null. Each pending
                // purchase of this product is cached and finished, and any one of them stops a new
                // billing flow.
                if (purchase.productId == productId && purchase.acknowledged != true) {
                    IapBridge.purchaseCache.put(productId, purchase)
                    IapBridge.finishPurchase(helper, purchase)
                    needFinish = true
                }
            }
        }

        // Records the feature, panel and product as the current order in the shared IapBridge
        // state first. The failure scripts below read lastOrderId from there.
        if (!needFinish) {
            val feature = request.feature
            val panel = request.panel
            Log.d("h", "realPurchase.feature:" + feature + " panel:" + panel)
            IapBridge.featureMap.put(productId, feature)
            IapBridge.currentPanel = panel
            IapBridge.lastOrderId = productId
            val account = TapTapLogin.getCurrentTapAccount()
            // With no signed-in account, the page is told the purchase failed with code 100004 and
            // no flow is launched.
            if (account == null) {
                val scriptString = "javascript:PaymentManager.purchaseFailed('" + IapBridge.lastOrderId + "','100004','User not logged in')"
                IapBridge.activity.runScript(scriptString)
            } else {
                val productDetails = request.productDetails
                val productDetailsParams: BillingFlowParams.ProductDetailsParams =
                        BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).build()

                val billingFlowParams = BillingFlowParams.newBuilder()
                        .setProductDetailsParams(productDetailsParams)
                        .setObfuscatedAccountId(account.unionId)
                        .build()
                // The RestorePurchaseListener receives the outcome of the flow. The result
                // returned here only tells whether the flow launched.
                val billingResult = PaymentClientProvider.getInstance().client.launchBillingFlow(IapBridge.activity
                        , billingFlowParams, RestorePurchaseListener(helper, productId, productDetails))

                // After a successful launch, the page logs a pay_show event carrying the panel. A
                // JSON or script error here is only logged.
                if (billingResult.responseCode == TapPaymentResponseCode.OK) {
                    Log.d("h", "realPurchase.OK")

                    try {
                        val extra = JSONObject()
                        extra.put("panel", IapBridge.currentPanel)
                        val scriptString = "javascript:AnalyticsManager.logEvent('pay_show','" + IapBridge.jsString(extra.toString()) + "');"
                        IapBridge.activity.runScript(scriptString)

                    } catch (error: Exception) {
                        Log.d("h", "realPurchase.ERROR:" + error.message)
                    }
                } else {
                    Log.d("h", "realPurchase.Error:" + billingResult.debugMessage)
                    // The message goes into a quoted script string.
                    val safeMessage = (billingResult.debugMessage ?: "null").replace("\\", "\\\\").replace("'", "\\'")
                    val scriptString = "javascript:PaymentManager.purchaseFailed('" + IapBridge.lastOrderId + "','" + billingResult.responseCode.value + "','" + safeMessage + "')"
                    IapBridge.activity.runScript(scriptString)
                    // The analytics event receives the raw, unescaped debug message.
                    IapBridge.logPayFailedEvent(productId, "" + billingResult.responseCode.value, billingResult.debugMessage)
                }
            }

        }
    }

    companion object {
        /**
         * Kind 14 with a null payload, so only methods that never touch payload can be used on it.
         */
        @JvmField
        val SHARED = DeviceInfo(14, false)

        /**
         * Returns the free bytes on the data partition as a decimal string, or "0" on failure.
         * Both factors are widened to Long before multiplying, so 4096-byte blocks times 3,000,000
         * blocks gives 12288000000 without Int overflow.
         */
        @JvmStatic
        fun getInternalStorageAvailable(): String {
            var size = 0L
            try {
                val path: String = Environment.getDataDirectory().getPath()
                val stat = StatFs(path)
                val blockSize = stat.blockSize.toLong()
                val availableBlocks = stat.availableBlocks.toLong()
                size = availableBlocks * blockSize
            } catch (e: Throwable) {
            }

            return size.toString()
        }

        /**
         * Same calculation for the fixed /sdcard path, with "0" when the path cannot be read.
         */
        @JvmStatic
        fun getSdcardStorageAvailable(): String {
            var size = 0L
            try {
                val stat = StatFs("/sdcard")
                val blockSize = stat.blockSize.toLong()
                val availableBlocks = stat.availableBlocks.toLong()
                size = blockSize * availableBlocks
            } catch (e: Throwable) {
            }

            return size.toString()
        }

        @JvmStatic
        fun getNetworkType(context: Context): String? {
            var type: String? = null
            if (context.packageManager.checkPermission("android.permission.ACCESS_NETWORK_STATE", context.packageName) != PackageManager.PERMISSION_GRANTED) {
                type = ""
            } else {
                try {
                    val manager: ConnectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    val networkInfo = manager.activeNetworkInfo
                    if (networkInfo != null) {
                        if (networkInfo.type == ConnectivityManager.TYPE_WIFI) {
                            type = "WIFI"
                        } else if (networkInfo.type == ConnectivityManager.TYPE_MOBILE) {
                            val networktype: Int = networkInfo.subtype
                            type = when (networktype) {
                                4, 1, 2, 7, 11 -> "2G"
                                3, 5, 6, 8, 9, 10, 12, 14, 15 -> "3G"
                                13 -> "4G"
                                else -> "UNKNOW"
                            }

                        }
                    }
                } catch (e: Throwable) {
                }

            }

            return type
        }

        @JvmStatic
        fun getCpuHardware(): String {
            var ret = ""
            var cpuInfoReader: FileReader? = null
            var bufferedReader: BufferedReader? = null

            try {
                cpuInfoReader = FileReader("/proc/cpuinfo")
                bufferedReader = BufferedReader(cpuInfoReader)

                val item: Array<String> = bufferedReader.readLine().split(java.util.regex.Pattern.compile(":\\s+").toRegex(), 2).toTypedArray()
                if (item.size > 1) {
                    ret = item[1]
                }
            } catch (e: Throwable) {

            }

            // The two readers are closed separately, each ignoring its own error, so one failed
            // close does not skip the other.
            try {
                cpuInfoReader?.close()
            } catch (e: Throwable) {
            }

            try {
                bufferedReader?.close()
            } catch (e: Throwable) {
            }

            return ret
        }

        @JvmStatic
        fun getAirplaneMode(context: Context): String {
            var state = 0
            try {
                state = Settings.System.getInt(context.contentResolver,
                        "airplane_mode_on", 0)
            } catch (e: Throwable) {
            }

            return if (state == 1) "1" else "0"
        }

        @JvmStatic
        fun getRingerVolumes(context: Context): String {
            val volumes = JSONObject()

            try {
                val am = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                val ringermode = if (am.ringerMode == 0) 1 else 0
                val call = am.getStreamVolume(0)
                val system = am.getStreamVolume(1)
                val ring = am.getStreamVolume(2)
                val music = am.getStreamVolume(3)
                val alarm = am.getStreamVolume(4)
                volumes.put("ringermode", ringermode.toString())
                volumes.put("call", call.toString())
                volumes.put("system", system.toString())
                volumes.put("ring", ring.toString())
                volumes.put("music", music.toString())
                volumes.put("alarm", alarm.toString())
            } catch (e: Throwable) {
            }

            return volumes.toString()
        }

        @JvmStatic
        fun isEmulator(): String {
            val flags = StringBuilder()
            flags.append('0')
            flags.append('0')
            flags.append(':')
            val markers = LinkedHashMap<String, String>()
            markers.put("BRAND", "generic")
            markers.put("BOARD", "unknown")
            markers.put("DEVICE", "generic")
            markers.put("HARDWARE", "goldfish")
            markers.put("PRODUCT", "sdk")
            markers.put("MODEL", "sdk")

            for (key in markers.keys) {
                var value = 48
                try {
                    // Each field is read by reflection by its name. A missing, null or unreadable
                    // field leaves '0'.
                    val str = Build::class.java.getField(key).get(null) as String?
                    val expected = markers[key] as String
                    if (str != null) {
                        val s = str.lowercase(Locale.getDefault())
                        if (s.contains(expected)) {
                            value = 49
                        }
                    }
                } catch (e: Throwable) {
                }

                flags.append(value.toChar())
            }

            return flags.toString()
        }

        @JvmStatic
        fun getLocale(): String {
            var locale = ""
            try {
                locale = Locale.getDefault().toString()
            } catch (t: Throwable) {
            }
            return locale
        }

        @JvmStatic
        fun getTimeZoneName(): String {
            var name = ""
            try {
                // Short display name of the default zone, always in its standard-time form because
                // daylight is passed as false.
                name = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT)
            } catch (t: Throwable) {
            }
            return name
        }

        @JvmStatic
        fun getBootTime(): String {
            try {
                // Boot time is estimated as wall clock minus elapsed time since boot, then rounded
                // down to a whole second. For example, 50678 minus 20000 gives 30678, returned as
                // 30000.
                val boottime = System.currentTimeMillis() - SystemClock.elapsedRealtime()
                return "" + (boottime - boottime % 1000L)
            } catch (e: Throwable) {
                return ""
            }
        }

        @JvmStatic
        fun getBatteryState(ctx: Context): String {
            try {
                // Passing a null receiver reads the sticky battery broadcast without registering
                // anything. The result is "charging:level", with charging "1" only for status 2 or
                // 5, for example "1:85". A missing level gives -1, and a null intent throws, which
                // yields "".
                val intent = ctx.registerReceiver(null, IntentFilter("android.intent.action.BATTERY_CHANGED"))!!
                val level = intent.getIntExtra("level", -1)
                val status = intent.getIntExtra("status", -1)
                val isCharging = status == 2 || status == 5
                return (if (isCharging) "1" else "0") + ":" + level
            } catch (ex: Throwable) {
                return ""
            }
        }

        @JvmStatic
        fun getLockState(ctx: Context): String {
            try {
                val keyguardManager = ctx.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
                // Returns "0:0" when the keyguard is not secure. Otherwise it returns "1:" plus
                // the latest modification time among the lock files.
                if (!keyguardManager.isKeyguardSecure) {
                    return "0:0"
                } else {
                    val path = arrayOf("/data/system/password.key", "/data/system/gesture.key", "/data/system/gatekeeper.password.key", "/data/system/gatekeeper.gesture.key", "/data/system/gatekeeper.pattern.key")
                    var lockTime: Long = 0

                    for (index in 0 until 5) {
                        var modified = -1L

                        try {
                            // lastModified gives 0 for a missing or unreadable file, so when none
                            // can be read the result is "1:0".
                            modified = File(path[index]).lastModified()
                        } catch (e: Throwable) {
                        }

                        lockTime = maxOf(modified, lockTime)
                    }

                    return "1:" + lockTime
                }
            } catch (ex: Throwable) {
                return ""
            }
        }
    }

}
