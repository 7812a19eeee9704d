/*
 * Walks TapTapCompliance through startup, identity verification, payment limits and game-time
 * tracking on MainActivity. Outcomes reach the registered recorder as integer codes collected in
 * codes. Dialogs are found by fragment tag and their views by id. await() repeatedly idles the
 * main looper and sleeps between checks, then fails the test if its condition never holds.
 * Compliance.presetIdentity assigns a user id an age before startup.
 */
package com.taptap.sdk.compliance

import android.app.DialogFragment
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.game.myapplication.MainActivity
import com.game.myapplication.startGame
import com.taptap.sdk.compliance.bean.CheckPaymentResult
import com.taptap.sdk.compliance.internal.TapComplianceSettings
import com.taptap.sdk.compliance.model.TimingModel
import com.taptap.sdk.kit.internal.callback.TapTapCallback
import com.taptap.sdk.kit.internal.exception.TapTapException
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import standin.Compliance

@Suppress("DEPRECATION")
@RunWith(RobolectricTestRunner::class)
class TapTapComplianceTest {
    private val codes = mutableListOf<Int>()
    private var firstLogins = 0
    private val recorder = object : TapTapComplianceCallback {
        override fun onComplianceResult(code: Int, extra: Map<String, Any?>?) { codes += code }
        override fun onFirstLogin() { firstLogins++ }
    }
    private lateinit var controller: ActivityController<MainActivity>
    /**
     * A getter, so it always reads the current controller's activity.
     */
    private val activity get() = controller.get()

    @Before
    fun setUp() {
        controller = startGame()
        TapTapCompliance.registerComplianceCallback(recorder)
    }

    @After
    fun tearDown() = TapTapCompliance.unregisterComplianceCallback(recorder)

    private fun await(what: String, done: () -> Boolean) {
        // Up to 300 rounds with 20 ms sleeps gives roughly six seconds plus idling time before the
        // test fails.
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        fail("no $what")
    }

    private fun dialog(tag: String) = activity.fragmentManager.findFragmentByTag(tag) as DialogFragment?

    private fun <T : View> view(tag: String, id: Int): T {
        // Waits until the dialog exists and its view has been created, then looks up the child
        // view.
        await(tag) { dialog(tag)?.view != null }
        return dialog(tag)!!.view!!.findViewById<T>(id)!!
    }

    /**
     * onFail fails the test, and the wait is on a non-null value, so a success that delivers null
     * would run out the wait.
     */
    private fun <T> result(call: (TapTapCallback<T>) -> Unit): T {
        var value: T? = null
        call(object : TapTapCallback<T> {
            override fun onSuccess(result: T) { value = result }
            override fun onFail(exception: TapTapException) = fail(exception.message)
        })
        await("result") { value != null }
        return value!!
    }

    private fun startAdult(userId: String) {
        Compliance.presetIdentity(userId, 30)
        TapTapCompliance.startup(activity, userId)
        // A verified adult gets code 500 directly, with no dialog.
        await("500") { 500 in codes }
    }

    private fun startMinor(userId: String, age: Int) {
        Compliance.presetIdentity(userId, age)
        TapTapCompliance.startup(activity, userId)
        val text = view<TextView>("HealthReminderDialog", R.id.tap_compliance_description).text.toString()
        assertTrue(text, text.contains("60 分钟"))
        assertFalse(500 in codes)
        view<View>("HealthReminderDialog", R.id.tap_compliance_confirm).performClick()
        // A minor first sees HealthReminderDialog mentioning the time limit. Code 500 arrives only
        // after the confirm click.
        await("500") { 500 in codes }
    }

    @Test
    fun startupLetsAnAdultInAndAMinorAfterTheReminder() {
        startAdult("adult-1")
        // Age 30 gives age range 18 and 86400 seconds remaining. Age 15 then gives age range 8 and
        // 3600 seconds.
        assertEquals(18, TapTapCompliance.getAgeRange())
        assertEquals(86400, TapTapCompliance.getRemainingTime())
        assertEquals(1, firstLogins)
        codes.clear()
        startMinor("minor-1", 15)
        assertEquals(8, TapTapCompliance.getAgeRange())
        assertEquals(3600, TapTapCompliance.getRemainingTime())
    }

    @Test
    fun unverifiedUserIsAskedForIdentityAndMayCancel() {
        TapTapCompliance.startup(activity, "new-1")
        view<View>("TapAuthorizationDialog", R.id.tap_compliance_close).performClick()
        // Closing the authorization dialog reports 9002 and leaves no cached token.
        await("9002") { 9002 in codes }
        assertNull(TapComplianceSettings.cachedAccessTokenV2.ifEmpty { null })

        TapTapCompliance.startup(activity, "new-1")
        view<View>("TapAuthorizationDialog", R.id.tap_compliance_manual_auth).performClick()
        view<EditText>("RealNameVerifyDialog", R.id.tap_compliance_name).setText("张三")
        view<EditText>("RealNameVerifyDialog", R.id.tap_compliance_id_card).setText("110101199013011234")
        view<View>("RealNameVerifyDialog", R.id.tap_compliance_submit).performClick()
        await("error") { view<View>("RealNameVerifyDialog", R.id.tap_compliance_error).visibility == View.VISIBLE }
        // The first identity is rejected: the error view shows and no new code is added. The
        // corrected number then succeeds with 500 and age range 18.
        assertTrue(codes == listOf(9002))
        view<EditText>("RealNameVerifyDialog", R.id.tap_compliance_id_card).setText("110101199001011234")
        view<View>("RealNameVerifyDialog", R.id.tap_compliance_submit).performClick()
        await("500") { 500 in codes }
        assertEquals(18, TapTapCompliance.getAgeRange())
    }

    @Test
    fun minorPaymentsStayWithinTheLimits() {
        startMinor("minor-2", 12)
        // At age 12, a charge of 6000 is refused and PaymentLimitDialog shows the same
        // description, while 5000 is allowed.
        val refused = result<CheckPaymentResult> { TapTapCompliance.checkPaymentLimit(activity, 6000, it) }
        assertFalse(refused.status)
        assertEquals(refused.description,
            view<TextView>("PaymentLimitDialog", R.id.tap_compliance_description).text.toString())
        assertTrue(result<CheckPaymentResult> { TapTapCompliance.checkPaymentLimit(activity, 5000, it) }.status)
        repeat(4) {
            val total = result<JsonElement> { TapTapCompliance.submitPayment(5000, it) }
            // Each submission adds to month_total: 5000, 10000, 15000, then 20000. After that,
            // even a charge of 100 is refused.
            assertEquals("${5000 * (it + 1)}", total.jsonObject["month_total"]!!.jsonPrimitive.content)
        }
        assertFalse(result<CheckPaymentResult> { TapTapCompliance.checkPaymentLimit(activity, 100, it) }.status)
    }

    @Test
    fun gameTimeFollowsTheAppAndAccountsSwitchAndUnbind() {
        startAdult("adult-2")
        // Timing stops on leaveGame or when the activity pauses and stops, and restarts on
        // enterGame or when it starts and resumes.
        assertTrue(TimingModel.isTiming)
        TapTapCompliance.leaveGame()
        assertFalse(TimingModel.isTiming)
        TapTapCompliance.enterGame()
        assertTrue(TimingModel.isTiming)
        controller.pause().stop()
        assertFalse(TimingModel.isTiming)
        controller.start().resume()
        assertTrue(TimingModel.isTiming)

        TapTapCompliance.switchAccount()
        // switchAccount reports 1001, resets the age range to -1 and stops timing, but keeps the
        // cached token. Starting up again with the same user then gives 500 directly.
        await("1001") { 1001 in codes }
        assertEquals(-1, TapTapCompliance.getAgeRange())
        assertFalse(TimingModel.isTiming)
        assertTrue(TapComplianceSettings.cachedAccessTokenV2.isNotEmpty())
        codes.clear()
        TapTapCompliance.startup(activity, "adult-2")
        await("500") { 500 in codes }

        TapTapCompliance.logout()
        // logout reports 1000, clears the cached token and leaves zero remaining time.
        await("1000") { 1000 in codes }
        assertEquals("", TapComplianceSettings.cachedAccessTokenV2)
        assertEquals(0, TapTapCompliance.getRemainingTime())
    }
}
