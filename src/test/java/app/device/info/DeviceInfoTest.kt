/*
 * Robolectric tests for DeviceInfo. One checks its emulator, CPU, lock, network and address
 * readings against shadowed Build, keyguard and connectivity state and the host machine. The other
 * checks its accessibility dismiss action through a SwipeDismissBehavior.
 */
package app.device.info

import android.app.KeyguardManager
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.view.View
import com.alipay.apmobilesecuritysdk.face.APSecuritySdk
import com.google.android.material.behavior.SwipeDismissBehavior
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowNetworkInfo
import java.io.File
import java.net.Inet4Address
import java.net.NetworkInterface

@RunWith(RobolectricTestRunner::class)
class DeviceInfoTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun emulatorCpuLockAndNetworkPropertiesComeFromTheDevice() {
        ShadowBuild.setBrand("Generic_x86")
        ShadowBuild.setDevice("phone")
        ShadowBuild.setHardware("ranchu")
        ShadowBuild.setProduct("sdk_gphone")
        ShadowBuild.setModel("Pixel")
        // The expected string follows from the Build values set just above.
        assertEquals("00:100010", DeviceInfo.isEmulator())

        // The expected hardware is the text after the colon on the first line of the running
        // machine's /proc/cpuinfo, trimmed.
        val firstLine = File("/proc/cpuinfo").bufferedReader().use { it.readLine() }
        assertEquals(firstLine.substringAfter(':').trim(), DeviceInfo.getCpuHardware())

        assertEquals("0:0", DeviceInfo.getLockState(context))
        shadowOf(context.getSystemService(KeyguardManager::class.java)).setIsKeyguardSecure(true)
        // none of the lock files exists off a device
        assertEquals("1:0", DeviceInfo.getLockState(context))

        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A connected mobile network with subtype 13, the telephony LTE value, is reported as
        // "4G".
        shadowOf(connectivity).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 13, true, NetworkInfo.State.CONNECTED))
        assertEquals("4G", DeviceInfo.getNetworkType(context))

        // The expected address is the host's first non-loopback IPv4 address, or empty when there
        // is none.
        val ip = NetworkInterface.getNetworkInterfaces().toList().flatMap { it.inetAddresses.toList() }
            .firstOrNull { !it.isLoopbackAddress && it is Inet4Address }?.hostAddress ?: ""
        val info = DeviceInfo(0, APSecuritySdk())
        assertEquals(ip, info.getLocalIp())
        // The fingerprint is the network type and the address joined by a colon, or empty when
        // there is no address.
        assertEquals(if (ip.isEmpty()) "" else "4G:$ip", info.getDeviceFingerprint(context))
    }

    @Test
    fun accessibilityDismissTellsTheBehaviorsListener() {
        val view = View(context)
        val dismissed = mutableListOf<View>()
        val behavior = SwipeDismissBehavior<View>().apply { listener = SwipeDismissBehavior.OnDismissListener { dismissed += it } }
        // Built with 8 and the behavior, onAction returns true, sets the view's alpha to 0 and
        // passes the view to the dismiss listener.
        assertTrue(DeviceInfo(8, behavior).onAction(view))
        assertEquals(0f, view.alpha)
        assertEquals(listOf(view), dismissed)
    }
}
