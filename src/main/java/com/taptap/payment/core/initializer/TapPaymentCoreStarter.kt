/*
 * Holds payment-core state that init sets once: an init flag, a weak reference to the context and
 * the client ID. After init, the getters derive the device ID, package name and content provider
 * URIs from that context, falling back to "unknown" when it is absent or collected. init then sets
 * up the coroutine scope, the tracking manager and TapTapPayment, in that order.
 */
package com.taptap.payment.core.initializer

import android.content.Context
import android.net.Uri
import android.os.Build
import com.taptap.payment.core.api.TapTapPayment
import com.taptap.payment.core.net.IPaymentNetExternal
import com.taptap.payment.core.utils.PaymentCoroutineScope
import com.taptap.payment.protocol.track.PaymentTrackManager
import com.taptap.sdk.kit.internal.TapLogger
import com.taptap.sdk.kit.internal.identifier.TapIdentifierUtil
import com.taptap.sdk.kit.internal.openlog.ITapOpenlog
import java.lang.ref.WeakReference

/**
 * 内部 TapPayment 启动
 *
 */
object TapPaymentCoreStarter {

    internal const val TAG = "TapPaymentInternal"

    /**
     * 是否初始化
     */
    @Volatile
    private var hasInit = false

    /**
     * 是否初始化
     */
    fun hasInit(): Boolean = hasInit

    /**
     * 上下文
     */
    var context: WeakReference<Context> = WeakReference(null)

    /**
     * 客户端ID
     */
    private var clientId: String = ""

    /**
     * 获取内核上下文
     */
    internal fun getContext(): Context? {
        return context.get()
    }

    fun getDeviceID(): String {
        return context.get()?.let {
            TapIdentifierUtil.getDeviceId(it)
        } ?: "unknown"
    }

    fun getPackageName(): String {
        return context.get()?.packageName ?: "unknown"
    }

    /**
     * Evaluated once on first read and never refreshed, so a read before init fixes the authority
     * as "unknown.tap.provider".
     */
    private val TAP_SDK_CONFIG_PROVIDER_URI: Uri by lazy(LazyThreadSafetyMode.NONE) {
        Uri.parse("content://${getPackageName()}.tap.provider/config")
    }
    val PAYMENT_PROVIDER_URI: Uri by lazy(LazyThreadSafetyMode.NONE) {
        Uri.parse("content://${getPackageName()}.tap.provider/payment")
    }

    val api: Int by lazy {
        Build.VERSION.SDK_INT
    }

    fun init(
        context: Context,
        clientId: String,
        paymentNetExternal: IPaymentNetExternal,
        openlog: ITapOpenlog?,
    ) {
        // A repeat call only logs, so the first caller's context, client ID, network
        // implementation and openlog stay in effect.
        if (hasInit) {
            TapLogger.logd(TAG, "TapPaymentInternal has been inited")
            return
        }
        hasInit = true
        // Only a weak reference is kept, so getContext can later return null and every getter must
        // handle that.
        this.context = WeakReference(context)
        this.clientId = clientId
        PaymentCoroutineScope.init()
        PaymentTrackManager.init(openlog)
        TapTapPayment.init(context,paymentNetExternal)
    }
}
