/*
 * Checks the analytics helpers against Robolectric's application context. It covers settings kept
 * in one store file per token and device ids that are written once and read back. It also covers
 * an OAID taken from a vendor AIDL service only when that service reports support, and
 * ResultCache, which reuses a fetched value while a predicate accepts it. Stored values are read
 * back through fresh AnalysePrefs or DeviceProperties objects by integer key.
 */
package glue;

import static org.junit.Assert.*;

import android.content.Context;
import android.os.RemoteException;

import org.robolectric.RuntimeEnvironment;

import app.analyse.AnalyseManager;
import app.analyse.AnalysePrefs;
import app.analyse.AnalyseSettings;
import app.analyse.DeviceProperties;
import app.oaid.callback.OaidException;
import app.oaid.impl.AsusOaidSupplier;
import app.util.ResultCache;
import app.util.ServiceInfoCallable;

import cn.gravity.android.oaid_v2.repeackage.com.asus.msa.SupplementaryDID.IDidAidlInterface;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsIdsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void analyticsSettingsAreStoredPerToken() {
        AnalyseSettings settings = new AnalyseSettings(context, "tok");
        settings.setEnabled(false);
        settings.resetProfile();
        // The settings for token tok are read back from the file named by the shared prefix plus
        // _tok. Key 7 holds the setEnabled value, and key 12 holds {} after resetProfile.
        AnalysePrefs reread = new AnalysePrefs(context, "com.gravityengine.analyse_tok");
        assertEquals(false, reread.getValue(7));
        assertEquals("{}", reread.getValue(12).toString());
        // Absent flags read their defaults; another token's file is untouched.
        AnalysePrefs other = new AnalysePrefs(context, "com.gravityengine.analyse_other");
        // A token with nothing stored reads true under key 1 and false under key 7.
        assertEquals(true, other.getValue(1));
        assertEquals(false, other.getValue(7));
    }

    @Test
    public void deviceIdsArePersistedOnce() throws Exception {
        AnalyseManager.getInstance(context).storeJson(new JSONObject().put("a", 1));
        DeviceProperties store = new DeviceProperties(context, "com.gravityengine.analyse");
        // storeJson keeps the object as its JSON text under key 23.
        assertEquals("{\"a\":1}", store.getValue(23));
        String randomId = (String) store.getValue(11);
        assertEquals(36, randomId.length());
        // A second store over the same file returns the same key-11 id, so the id is generated
        // once and kept.
        assertEquals(randomId, new DeviceProperties(context, "com.gravityengine.analyse").getValue(11));
        assertNull(AnalyseManager.getInstance(context).getIdentifyId());
    }

    @Test
    public void oaidFromVendorServiceOnlyWhenSupported() throws RemoteException {
        // A one-element array, so the anonymous service can read a flag the test flips later.
        boolean[] supported = {false};
        IDidAidlInterface.Stub vendor = new IDidAidlInterface.Stub() {
            public boolean isSupport() { return supported[0]; }
            public String getOAID() { return "oaid-42"; }
        };
        try {
            // While isSupport is false, the supplier throws OaidException.
            new AsusOaidSupplier().getOaid(vendor);
            fail();
        } catch (OaidException expected) {
        }
        supported[0] = true;
        assertEquals("oaid-42", new AsusOaidSupplier().getOaid(vendor));
    }

    @Test
    public void resultCacheReusesOnlyAcceptedResults() {
        int[] calls = {0};
        // Key 7 is empty at first, so the supplier runs and yields v1. On the second call the
        // predicate accepts the cached v1, and the supplier is not run.
        Object first = ResultCache.getOrFetch(7, 10, TimeUnit.SECONDS, v -> v instanceof String, () -> "v" + ++calls[0], false, 1, TimeUnit.SECONDS, null, false);
        Object again = ResultCache.getOrFetch(7, 10, TimeUnit.SECONDS, v -> v instanceof String, () -> "v" + ++calls[0], false, 1, TimeUnit.SECONDS, null, false);
        assertEquals("v1", first);
        assertEquals("v1", again);
        // A predicate that rejects every value forces a fresh fetch, which is the supplier's
        // second run and gives v2.
        assertEquals("v2", ResultCache.getOrFetch(7, 10, TimeUnit.SECONDS, v -> false, () -> "v" + ++calls[0], false, 1, TimeUnit.SECONDS, null, false));
        // The network lookup refuses the main thread only when asked to.
        assertNull(ResultCache.getOrFetch(8, 10, TimeUnit.SECONDS, v -> true, new ServiceInfoCallable(context, 1), false, 1, TimeUnit.SECONDS, null, true));
        assertNotNull(ResultCache.getOrFetch(8, 10, TimeUnit.SECONDS, v -> true, new ServiceInfoCallable(context, 1), false, 1, TimeUnit.SECONDS, null, false));
    }
}
