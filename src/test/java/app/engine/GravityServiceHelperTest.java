/*
 * Tests GravityServiceHelper under Robolectric: its HTTP post and get against a local server, and
 * its OAID lookup over bound vendor services. The first test posts an event and reads it back per
 * token, then checks that failing statuses throw with the code in the message. The second
 * registers binders for two vendor intents, then checks each helper kind's id and that every
 * connection is unbound.
 */
package app.engine;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;

import cn.gravity.android.utils.u_2;

import java.util.HashMap;
import java.util.concurrent.FutureTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class GravityServiceHelperTest {
    @Test
    public void eventsArePostedAndReadBackUnderTheirToken() throws Exception {
        String collect = StandInServer.start() + "/analytics/collect";
        HashMap<String, String> headers = new HashMap<>();
        headers.put("GE_TOKEN", "tok-b"); // the caller's headers win over the token argument
        // httpPost returns the response body, here the receiver's code and count.
        assertEquals("{\"code\":0,\"count\":1}", GravityServiceHelper.httpPost(collect, "{\"event\":\"login\"}", true, null, headers, "tok-a"));
        String events = StandInServer.url() + "/analytics/events";
        // Reading with tok-b returns the posted event and tok-a an empty list, showing which token
        // the post was filed under.
        assertEquals("{\"lib\":\"Android\",\"events\":[{\"event\":\"login\"}]}", GravityServiceHelper.httpGet(events, "tok-b"));
        assertEquals("{\"lib\":\"Android\",\"events\":[]}", GravityServiceHelper.httpGet(events, "tok-a"));
        // Empty content goes uncompressed; the receiver refuses it, and any status but 200 throws.
        try {
            GravityServiceHelper.httpPost(collect, "", false, null, new HashMap(), "tok-a");
            fail();
        } catch (u_2 expected) {
            assertEquals("Service unavailable with response code: 400", expected.getMessage());
        }
        try {
            GravityServiceHelper.httpGet(StandInServer.url() + "/analytics/none", "tok-a");
            fail();
        } catch (u_2 expected) {
            assertEquals("Service unavailable with response code: 404", expected.getMessage());
        }
    }

    @Test
    public void oaidFromTheVendorIdServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent huawei = new Intent("com.uodis.opendevice.OPENIDS_SERVICE").setPackage("com.huawei.hwid");
        ComponentName huaweiService = new ComponentName("com.huawei.hwid", "OpenIdsService");
        // Each intent is tied to a component and a binder, so bindService connects to that binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(huawei, huaweiService, vendor("com.uodis.opendevice.aidl.OpenDeviceIdentifierService", "hw-oaid"));
        Intent samsung = new Intent().setClassName("com.samsung.android.deviceidservice", "com.samsung.android.deviceidservice.DeviceIdService");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(samsung, samsung.getComponent(), vendor("com.samsung.android.deviceidservice.IDeviceIdService", "sm-oaid"));
        // Kind 11 reads the id from the first service and kind 0 from the second; each lookup
        // unbinds, so two connections are unbound.
        assertEquals("hw-oaid", lookup(new GravityServiceHelper(11), app));
        assertEquals("sm-oaid", lookup(new GravityServiceHelper(0), app));
        assertEquals(2, shadowOf(app).getUnboundServiceConnections().size());
        // A service that answers with an error gives no id, and is unbound all the same.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(huawei, huaweiService, vendor("com.uodis.opendevice.aidl.OpenDeviceIdentifierService", null));
        assertNull(lookup(new GravityServiceHelper(11), app));
        assertEquals(3, shadowOf(app).getUnboundServiceConnections().size());
    }

    /** The vendor's id service: answers call 1 with the id, or with an error when it has none. */
    private static Binder vendor(String descriptor, String oaid) {
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // enforceInterface throws when the caller wrote another descriptor; every
                // transaction code then gets the same reply.
                data.enforceInterface(descriptor);
                if (oaid == null) {
                    // writeException places the error in the reply, so the reader's readException
                    // rethrows it.
                    reply.writeException(new IllegalStateException("no id"));
                } else {
                    // Success follows the AIDL reply layout: a no-exception header, then the
                    // string.
                    reply.writeNoException();
                    reply.writeString(oaid);
                }
                return true;
            }
        };
    }

    /** getOaid waits for the connection, which the main looper delivers. */
    private static String lookup(GravityServiceHelper helper, Application app) throws Exception {
        // The helper runs on a second thread while this one idles the main looper every 5 ms. get
        // then returns the id or rethrows a failure as ExecutionException.
        FutureTask<String> task = new FutureTask<>(() -> helper.getOaid(app));
        new Thread(task).start();
        while (!task.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return task.get();
    }
}
