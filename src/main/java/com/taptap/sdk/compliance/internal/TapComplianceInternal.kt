/*
 * Runs an anti-addiction compliance check as a process-wide singleton. startupWithTapTap marks a
 * run active, stores the game activity weakly and requests the real-name config through a callback
 * object. The internal methods cover the later steps: choosing how to verify identity, handling
 * verify results, binding the user and showing authorization, real-name and reminder dialogs.
 * Every outcome goes through notifyMessageInternal as a numeric code, which updates shared state
 * (isRunning, canPlay, userId), records tracking events and notifies each registered callback on
 * the main thread. Play timing starts and stops in enterGame and leaveGame only while a user is
 * bound and canPlay is set.
 */
package com.taptap.sdk.compliance.internal

import android.app.Activity
import com.taptap.sdk.base.utils.lifecycle.TapActivityLifecycleTracker
import com.taptap.sdk.common.services.OpenLogService
import com.taptap.sdk.compliance.HealthReminderCallback
import com.taptap.sdk.compliance.TapTapComplianceCallback
import com.taptap.sdk.compliance.api.ConfigApi
import com.taptap.sdk.compliance.api.IdentityVerifyApi
import com.taptap.sdk.compliance.api.PaymentApi
import com.taptap.sdk.compliance.bean.CheckPaymentResult
import com.taptap.sdk.compliance.bean.CheckPlayResult
import com.taptap.sdk.compliance.bean.IdentityVerifyState
import com.taptap.sdk.cloudsave.internal.extensions.runOnMain
import com.taptap.sdk.compliance.model.PlayLogModel
import com.taptap.sdk.compliance.model.TapLoginModel
import com.taptap.sdk.compliance.model.TimingModel
import com.taptap.sdk.compliance.model.UserModel
import com.taptap.sdk.compliance.widget.ComplianceUIHelper
import com.taptap.sdk.compliance.widget.dialog.HealthReminderDialog
import com.taptap.sdk.compliance.widget.dialog.RealNameVerifyDialog
import com.taptap.sdk.compliance.widget.dialog.TapAuthorizationDialog
import com.taptap.sdk.initializer.api.model.RegionType
import com.taptap.sdk.kit.internal.callback.TapTapCallback
import com.taptap.sdk.kit.internal.extensions.generateSessionId
import com.taptap.sdk.kit.internal.logInfo
import com.taptap.sdk.kit.internal.utils.KVUtil
import com.taptap.sdk.servicemanager.utils.ServiceManagerComponent
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Job
import kotlinx.serialization.json.JsonElement

object TapComplianceInternal {

    var clientId: String = ""
    /**
     * Set by startupWithTapTap and cleared by code 1000; it is passed to the real-name dialog and
     * reported in the duration extras.
     */
    var userId: String = ""
    var regionType: RegionType = RegionType.CN
    /**
     * When false, getCurrentAgeLimit and getUserAgeRange both return -1 whatever the bound user's
     * age limit is.
     */
    var withUserAgeInfo = true //是否需要年龄信息
    var showSwitchAccount = false //是否显示切换账号按钮

    /**
     * Guards startupWithTapTap against overlapping runs. Codes 500, 1001, 1100, 1200 and 9002
     * clear it; codes 1000, 1030, 1050, 1095 and 9001 leave it set.
     */
    @Volatile
    internal var isRunning = false

    /**
     * A copy-on-write list lets the main-thread forEach loops below iterate a snapshot while
     * callbacks are registered or removed from other threads.
     */
    internal val complianceCallbacks = CopyOnWriteArrayList<TapTapComplianceCallback>()
    /**
     * Gates TimingModel bind and unbind in enterGame and leaveGame; only code 500 sets it to true.
     */
    internal var canPlay = false
    /**
     * Regenerated on each startup so the start event and the later success, fail or cancel events
     * of one run share an id.
     */
    internal var currentSessionId = ""
    /**
     * Reset to false in goTapFastAuth; every tracking event reports "manual_verify" or
     * "fast_verify" based on it.
     */
    internal var isManuallyVerify = false  //是否进行了手动验证
    internal var isFirstUseTapRealName = false  //是否首次使用 Tap 实名认证

    /**
     * Holds the type of the last reminder shown, and stays -1 until a reminder is shown.
     * showReminderDialog uses it to skip re-showing a type that is still visible.
     */
    private var currentRemindType = -1

    /**
     * Held weakly so the singleton does not keep the activity alive; reminder dialogs are skipped
     * once it is collected.
     */
    private var gameActivity: WeakReference<Activity>? = null
    /**
     * Set for non-adults in handleLoginSuccess, so the 500 dispatch and timing wait until
     * noticeGamePlayable runs.
     */
    private var noticeGameCanPlay = false

    private val openLogService by ServiceManagerComponent.inject<OpenLogService>()

    /**
     * One lazily created instance, so every unregister call removes the same object.
     */
    internal val appLifecycleCallback by lazy { TapAppLifecycleCallback() }

    /**
     * 启动防沉迷检查
     * @param activity Activity
     * @param userIdentity 用户唯一标识
     */
    fun startupWithTapTap(activity: Activity, userIdentity: String) {
        // A second call during an active check is ignored with only a log entry; no callback is
        // notified.
        if (isRunning) {
            logInfo("try startup failed, cause another check is running")
            return
        }
        isRunning = true
        // The id is created before trackStart so this run's later events carry the same id.
        currentSessionId = generateSessionId()
        ComplianceTracker.trackStart("startup", currentSessionId)
        gameActivity = WeakReference(activity)

        logInfo("startup check anti-addiction")
        userId = userIdentity
        ComplianceUIHelper.showLoading(activity)
        ConfigApi.fetchRealNameConfig(StartupWithTapTapCallback(activity))
    }

    /**
     * 判断是否可以玩游戏
     * @param callback TapTapCallback<Any>
     */
    internal fun checkPlayable(callback: TapTapCallback<Any>) {
        PlayLogModel.checkUserState(CheckPlayableCallback(callback))
    }

    @Synchronized
    fun registerComplianceCallback(callback: TapTapComplianceCallback) {
        // The contains check under @Synchronized keeps a callback from being added twice, which
        // would make it receive every message twice.
        if (!complianceCallbacks.contains(callback)) {
            complianceCallbacks.add(callback)
        }
    }

    fun unregisterComplianceCallback(callback: TapTapComplianceCallback) {
        complianceCallbacks.remove(callback)
    }

    internal fun checkUserIdentification(activity: Activity) {
        val v2 = TapComplianceSettings.cachedAccessTokenV2
        /*
        检测顺序
        1、检测是否存在缓存的 access token v2
        2、如果有缓存则直接拉取防沉迷信息
        3、没有则检测是否存在 AccessToken 本地凭证
        4、如果存在 AccessToken 本地凭证，则使用 Tap Token 验证
        5、否则向服务器请求验证信息
         */
        when {
            // A non-empty cached token counts as a "pass" result, so it goes straight to bindUser,
            // which caches it again and fetches the user config.
            v2.isNotEmpty() -> {
                logInfo("continue with cached access token v2")
                handleVerifyResult(activity, IdentityVerifyState("pass", v2))
            }
            TapLoginModel.checkAccessTokenLocally(null) -> {
                logInfo("has local oauth access token")
                verifyWithTapToken(activity)
            }
            else -> {
                logInfo("no local access token, fetch from server")
                verifyFromServer(activity)
            }
        }
    }

    /**
     * 尝试使用 Tap 授权验证
     * @param activity Activity
     */
    private fun verifyWithTapToken(activity: Activity) {
        IdentityVerifyApi.getTokenWithTapToken(null, VerifyWithTapTokenCallback(activity))
    }

    /**
     * 向服务器请求验证信息
     */
    private fun verifyFromServer(activity: Activity) {
        IdentityVerifyApi.requestIdentityVerifyInfoRemotely(VerifyFromServerCallback(activity))
    }

    /**
     * 使用 Tap 授权登录
     * - 如果已经登录了 Tap 但本地没有授权凭证，需要重新获取授权
     * - 检测 Tap 授权信息
     * @param activity Activity
     */
    private fun goTapFastAuth(activity: Activity) {
        logInfo("go tap fast auth")
        isManuallyVerify = false
        // The re-auth variant is shown when the user is logged in to Tap but has no local access
        // token.
        val showReAuth = TapLoginModel.isTapLoggedIn && !TapLoginModel.checkAccessTokenLocally(null)
        // Falls back to false when the real-name config has not been loaded.
        val showFastAuth = TapComplianceSettings.realNameConfig?.manualAuthEnable ?: false
        val dialog =
            TapAuthorizationDialog.newInstance(
                showReAuth,
                showFastAuth,
                GoTapFastAuthDialogCallback(activity, showFastAuth)
            )
        if (!dialog.isAdded) {
            dialog.show(activity.fragmentManager, "TapAuthorizationDialog")
        }
    }

    /**
     * 显示实名认证
     * @param activity Activity
     */
    internal fun showRealNameDialog(activity: Activity) {
        val dialog = RealNameVerifyDialog.newInstance(userId, callback = ShowRealNameDialogCallback())
        if (!dialog.isAdded) {
            dialog.show(activity.fragmentManager, "RealNameVerifyDialog")
        }
    }

    /**
     * 处理验证结果，验证通过则绑定用户
     * @param verifyResult 验证结果
     */
    internal fun handleVerifyResult(activity: Activity, verifyResult: IdentityVerifyState) {
        logInfo("handle verify result: result=$verifyResult")
        // Only "pass" binds the user. "waiting" shows reminder type 1002. Any other state,
        // including an unknown one, goes to Tap authorization.
        when (verifyResult.verifyState) {
            "pass" -> {
                bindUser(verifyResult.accessToken)
            }
            "waiting" -> {
                // showReminderDialog uses the stored weak activity, not this method's activity
                // argument, so nothing appears if that activity is gone.
                showReminderDialog(1002, callback = HandleVerifyResultCallback())
            }
            else -> {
                goTapFastAuth(activity)
            }
        }
    }

    internal fun handleVerifyError(activity: Activity) {
        logInfo("handle verify error")
        goTapFastAuth(activity)
    }

    /**
     * 显示审核中提示弹窗
     * @param activity Activity
     */
    internal fun showUnderReviewDialog(activity: Activity) {
        // It uses its own tag, so showReminderDialog's lookup by the "HealthReminderDialog" tag
        // does not see this dialog.
        val dialog = HealthReminderDialog.newInstance(1002, callback = ShowUnderReviewDialogCallback())
        if (!dialog.isAdded) {
            dialog.show(activity.fragmentManager, "UnderReviewDialog")
        }
    }

    /**
     * 获取用户防沉迷配置
     */
    private fun fetchUserAntiConfig(verifyState: IdentityVerifyState, callback: TapTapCallback<IdentityVerifyState>) {
        ConfigApi.fetchUserAntiConfig(FetchUserAntiConfigCallback(verifyState, callback))
    }

    /**
     * 经过防沉迷验证后，后端基于身份证明返回了用户相关信息
     * 此时需要处理提醒逻辑
     */
    internal fun handleUnlimitedAge(result: CheckPlayResult) {
        // Adults get only code 500, whatever the remaining time is.
        if (UserModel.currentUser?.isAdult == true) {
            //成年用户
            notifyMessageInternal(500)
            return
        }

        //未成年用户处理
        if (result.remainTime <= 0) {
            notifyMessageInternal(1030,
                TapComplianceSettings.generateAlertMessage(result.remainTime, result.title, result.description))
        } else {
            notifyMessageInternal(500)
            notifyMessageInternal(1095,
                TapComplianceSettings.generateAlertMessage(result.remainTime, result.title, result.description))
        }
    }

    /**
     * 通用向玩家发送提示消息
     * @param message 提示码
     * @param messageInfo 提示内容，可包含 title 和 description 字段
     */
    fun notifyMessageInternal(message: Int, messageInfo: Map<String, Any?>? = null) {
        // A missing or non-string title or description becomes an empty string.
        val title = (messageInfo?.get("title") as? String) ?: ""
        val description = (messageInfo?.get("description") as? String) ?: ""
        when (message) {
            500 -> {
                //允许进入游戏
                isRunning = false
                canPlay = true
                handleLoginSuccess()
                ComplianceTracker.trackSuccess("startup", currentSessionId, mapOf("identity_verify_type" to if (isManuallyVerify) "manual_verify" else "fast_verify"))
            }
            1030, 1050, 1095 -> {
                //时长提醒（可能为弹窗）
                handleRemindType(message, messageInfo, title, description)
                ComplianceTracker.trackSuccess("startup", currentSessionId, mapOf("identity_verify_type" to if (isManuallyVerify) "manual_verify" else "fast_verify"))
            }
            // unbindUser sends code 1000 through this same method, so for 9001 onStartUpFinish
            // runs twice: once inside that call and once at the end here.
            9001 -> {
                unbindUser()
            }
            1001 -> {
                //主动切换用户
                isRunning = false
                canPlay = false
                sendDurationExtra()
                dispatchComplianceMessage(1001)
            }
            1000 -> {
                //尚未登录
                canPlay = false
                userId = ""
                // userId and the play-log session are cleared before sendDurationExtra, so the
                // extras report empty identifiers.
                PlayLogModel.sessionId = ""
                sendDurationExtra()
                dispatchComplianceMessage(1000)
            }
            1200 -> {
                //客户端错误
                isRunning = false
                canPlay = false
                dispatchComplianceMessage(1200, messageInfo)
                // This is the only code recorded as a tracking failure; the code itself is passed
                // along with the event.
                ComplianceTracker.trackFail("startup", currentSessionId, mapOf("identity_verify_type" to if (isManuallyVerify) "manual_verify" else "fast_verify"), message, "invalid client or network error")
            }
            1100 -> {
                isRunning = false
                canPlay = false
                dispatchComplianceMessage(1100)
                ComplianceTracker.trackSuccess("startup", currentSessionId, mapOf("identity_verify_type" to if (isManuallyVerify) "manual_verify" else "fast_verify"))
            }
            9002 -> {
                //取消防沉迷验证
                isRunning = false
                ComplianceTracker.trackCancel("startup", currentSessionId, mapOf("identity_verify_type" to if (isManuallyVerify) "manual_verify" else "fast_verify"))
                dispatchComplianceMessage(9002)
            }
        }
        // This runs for every code, including codes not listed above, which change no state.
        runOnMain {
            complianceCallbacks.forEach {
                it.onStartUpFinish()
            }
        }
    }

    /**
     * Maps 1030 to reminder type 1003, 1050 to 1001 and 1095 to 1004. 1030 and 1050 dispatch the
     * message and clear canPlay. 1095 keeps canPlay, does not dispatch, and attaches
     * HandleRemindTypeCallback. notifyMessageInternal only passes these three codes, so the else
     * branch runs only for other callers.
     */
    private fun handleRemindType(message: Int, messageInfo: Map<String, Any?>?, title: String, description: String) {
        val remindType: Int
        val confirmText: String
        val callback: HealthReminderCallback?
        when (message) {
            1030 -> {
                remindType = 1003
                dispatchComplianceMessage(message, messageInfo)
                confirmText = "退出游戏"
                canPlay = false
                callback = null
            }
            1050 -> {
                remindType = 1001
                dispatchComplianceMessage(message, messageInfo)
                confirmText = "退出游戏"
                canPlay = false
                callback = null
            }
            1095 -> {
                remindType = 1004
                confirmText = "进入游戏"
                callback = HandleRemindTypeCallback()
            }
            else -> {
                remindType = 1004
                dispatchComplianceMessage(message, messageInfo)
                confirmText = "退出游戏"
                canPlay = false
                callback = null
            }
        }
        showReminderDialog(remindType, title, description, confirmText = confirmText, callback = callback)
    }

    private fun isAdult(): Boolean {
        return UserModel.currentUser?.isAdult == true
    }

    internal fun enterGame() {
        logInfo("enterGame: current user=${UserModel.currentUser.toString()}, is timing=${TimingModel.isTiming}, can play=$canPlay")
        // Does nothing with no bound user or when timing is already running; binding also needs
        // canPlay.
        if (UserModel.currentUser == null || TimingModel.isTiming) return
        if (canPlay) {
            TimingModel.bind()
        }
    }

    internal fun leaveGame() {
        logInfo("leaveGame: current user=${UserModel.currentUser.toString()}, is timing=${TimingModel.isTiming}, can play=$canPlay")
        // Unlike enterGame, this does not check TimingModel.isTiming before unbinding.
        if (UserModel.currentUser == null) return
        if (canPlay) {
            TimingModel.unbind()
        }
    }

    /**
     * Fires once per deferral: the flag is cleared, so later calls do nothing until
     * handleLoginSuccess sets it again.
     */
    internal fun noticeGamePlayable() {
        if (noticeGameCanPlay) {
            dispatchComplianceMessage(500)
            sendDurationExtra()
            enterGame()
            noticeGameCanPlay = false
        }
    }

    private fun handleLoginSuccess() {
        // Adults are notified and start timing at once; minors wait for noticeGamePlayable.
        if (isAdult()) {
            dispatchComplianceMessage(500)
            sendDurationExtra()
            enterGame()
        } else {
            noticeGameCanPlay = true
        }
        // onFirstLogin fires when the stored flag for this user id is false. The flag is then
        // written as true, so it fires once per user id on this storage.
        UserModel.currentUser?.userId?.also {
            if (!KVUtil.getBoolean(it)) {
                runOnMain {
                    complianceCallbacks.forEach {
                        it.onFirstLogin()
                    }
                }
                KVUtil.putBoolean(it, true)
            }
        }
    }

    private fun sendDurationExtra() {
        openLogService.setExtraAppDurationParams(mapOf("anti_addict_user_identifier" to userId, "anti_addict_session_id" to PlayLogModel.sessionId))
    }

    /**
     * Returns the Job started by runOnMain; the callers here ignore it.
     */
    private fun dispatchComplianceMessage(what: Int, messageData: Map<String, Any?>? = null): Job {
        return runOnMain {
            complianceCallbacks.forEach {
                it.onComplianceResult(what, messageData)
            }
        }
    }

    /**
     * 将用户身份令牌绑定到账户系统中
     * @param accessToken 鉴权令牌
     */
    fun bindUser(accessToken: String, callback: TapTapCallback<Any>? = null) {
        // Clears the previous user, timing and lifecycle callback without sending code 1000. The
        // new token is then marked as passed and cached before the user config is fetched.
        unbindUserWithoutNotification()
        val verifyState = IdentityVerifyState("pass", accessToken)
        UserModel.updateIdentifyState(verifyState)
        TapComplianceSettings.cacheAccessTokenV2(accessToken) //缓存验证信息，以便下次启动时使用
        fetchUserAntiConfig(verifyState, BindUserCallback(callback))
    }

    /**
     * 退出游戏，切换账号
     * 该方法可以主动让用户返回至准入状态，如：游戏切换账号、切换游戏角色
     */
    fun switchAccount() {
        // Unlike unbindUser, cached tokens are kept, and callbacks receive 1001 instead of 1000.
        unbindUserWithoutNotification()
        notifyMessageInternal(1001)
    }

    private fun unbindUserWithoutNotification() {
        UserModel.unbindUser()
        TimingModel.unbind()
        canPlay = false
        TapActivityLifecycleTracker.unregisterActivityLifecycleCallbacks(appLifecycleCallback)
    }

    /**
     * 将用户身份解绑，并通知登录状态改变
     */
    fun unbindUser() {
        // Code 1000 is sent before the user is unbound, and the user id is read while UserModel
        // still holds it, so its cached tokens can be cleared.
        notifyMessageInternal(1000)
        UserModel.currentUser?.userId?.apply {
            TapComplianceSettings.clearAllCachedToken(this)
        }
        UserModel.unbindUser()
        TimingModel.unbind()
        canPlay = false
        TapActivityLifecycleTracker.unregisterActivityLifecycleCallbacks(appLifecycleCallback)
    }

    /**
     * 显示未成年实时提醒弹窗
     * @param remindType 弹窗类型
     */
    private fun showReminderDialog(
        remindType: Int,
        title: String = "",
        description: String = "",
        additionInfo: String = "",
        confirmText: String = "",
        callback: HealthReminderCallback? = null
    ) {
        gameActivity?.get()?.also {
            val fragment: HealthReminderDialog? = it.fragmentManager.findFragmentByTag("HealthReminderDialog") as? HealthReminderDialog
            // If the same type is still visible, nothing happens, which stops identical reminders
            // from stacking. A different type dismisses the old dialog and shows the new one.
            if (this.currentRemindType == remindType && fragment?.isVisible == true) {
                return
            }
            this.currentRemindType = remindType
            // dismissAllowingStateLoss does not throw when the activity has already saved its
            // state.
            fragment?.dismissAllowingStateLoss()
            val dialog = HealthReminderDialog.newInstance(remindType, title, description, confirmText, additionInfo, callback)
            if (!dialog.isAdded) {
                dialog.show(it.fragmentManager, "HealthReminderDialog")
            }
        }
    }

    /**
     * 检测是否可以购买商品
     */
    fun checkPayment(
        activity: Activity,
        amount: Int,
        callback: TapTapCallback<CheckPaymentResult>? = null
    ) {
        // With no bound user, this returns without calling the API or invoking the callback.
        UserModel.currentUser ?: return
        PaymentApi.checkPayment(amount, CheckPaymentCallback(callback, activity))
    }

    /**
     * 提交充值数据
     */
    fun submitPayment(amount: Int, callback: TapTapCallback<JsonElement>? = null) {
        // As in checkPayment, a missing user makes this return silently, and the callback is never
        // invoked.
        UserModel.currentUser ?: return
        PaymentApi.submitPayment(amount, SubmitPaymentCallback(callback))
    }

    fun getCurrentAgeLimit(): Int {
        if (!withUserAgeInfo) {
            //未开启返回值
            return -1
        }
        // A null age limit, or a limit of 100 or 110, yields -1; for example, 8 is returned as 8
        // and 100 as -1.
        return UserModel.currentUser?.ageLimit?.takeIf { it != 100 && it != 110 } ?: -1
    }

    fun getCurrentAccessToken(): String {
        // Returns an empty string when no user is bound.
        return UserModel.currentUser?.accessToken ?: ""
    }

    fun getUserAgeRange(): Int {
        if (!withUserAgeInfo) {
            //未开启返回值
            return -1
        }
        // Same logic as getCurrentAgeLimit, so both getters always return the same value.
        return UserModel.currentUser?.ageLimit?.takeIf { it != 100 && it != 110 } ?: -1
    }

    fun getRemainingTime(): Int {
        // Returns 0 when no user is bound, which looks the same as a user with no time left.
        return UserModel.currentUser?.remainTime ?: 0
    }
}
