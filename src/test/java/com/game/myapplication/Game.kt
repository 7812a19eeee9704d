/*
 * Helpers that several test classes use to bring MainActivity to a signed-in state that has passed
 * the compliance check, and to sign out again. startGame collects compliance result codes, builds
 * and sets up the activity, and idles until either code 500 arrives or the manual-authorization
 * view appears. In the second case it clicks through the authorization dialog and fills in the
 * real-name dialog before waiting for 500. The listener is removed before the controller is
 * returned.
 */
package com.game.myapplication

import android.app.DialogFragment
import android.view.View
import android.widget.EditText
import com.taptap.payment.idleUntil
import com.taptap.sdk.compliance.R
import com.taptap.sdk.compliance.TapTapCompliance
import com.taptap.sdk.compliance.TapTapComplianceCallback
import com.taptap.sdk.kit.internal.utils.KVUtil
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import standin.StandInServer
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Starts the game against the stand-in server as a player does: MainActivity signs the player in and
 * starts the compliance check, whose real-name dialog the player fills in by hand as an adult.
 */
@Suppress("DEPRECATION")
fun startGame(): ActivityController<MainActivity> {
    StandInServer.start()
    // Appended to by the compliance callback while idleUntil keeps reading it.
    val codes = CopyOnWriteArrayList<Int>()
    val heard = object : TapTapComplianceCallback {
        override fun onComplianceResult(code: Int, extra: Map<String, Any?>?) { codes += code }
    }
    TapTapCompliance.registerComplianceCallback(heard)
    val game = Robolectric.buildActivity(MainActivity::class.java).setup()
    // Finds the view in a dialog fragment's view by fragment tag. It gives null while the fragment
    // or its view does not exist yet, which the wait conditions read as not shown.
    fun view(tag: String, id: Int): View? =
        (game.get().fragmentManager.findFragmentByTag(tag) as DialogFragment?)?.view?.findViewById(id)
    // The same account started before passes with its cached token; a new one is asked who the player is
    idleUntil(codes) { 500 in codes || view("TapAuthorizationDialog", R.id.tap_compliance_manual_auth) != null }
    if (500 !in codes) {
        // The manual path opens RealNameVerifyDialog. The fields are filled only after its submit
        // button exists, since all three belong to that dialog's view.
        view("TapAuthorizationDialog", R.id.tap_compliance_manual_auth)!!.performClick()
        idleUntil(codes) { view("RealNameVerifyDialog", R.id.tap_compliance_submit) != null }
        (view("RealNameVerifyDialog", R.id.tap_compliance_name) as EditText).setText("张三")
        (view("RealNameVerifyDialog", R.id.tap_compliance_id_card) as EditText).setText("110101199001011234")
        view("RealNameVerifyDialog", R.id.tap_compliance_submit)!!.performClick()
        idleUntil(codes) { 500 in codes }
    }
    // Unregistered so that this start's listener does not gather codes from later starts in the
    // same process.
    TapTapCompliance.unregisterComplianceCallback(heard)
    return game
}

/** The player signs out (the sign-in stand-in keeps the account under this key). */
fun signOut() = KVUtil.putString("tap_login_account", null)
