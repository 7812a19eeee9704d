/*
 * Checks where MultiCallbackHandler sends initialize results, read back from Robolectric's
 * captured log by tag. Built with 0, a success logs register and then login under RevenueTracker.
 * Built with 18, success and failure are logged under GravityEngineUnityAPI with their JSON and
 * message. RevenueTracker still holds only the two earlier entries afterwards.
 */
package app.oaid;

import static org.junit.Assert.*;

import app.oaid.impl.MultiCallbackHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MultiCallbackHandlerTest {
    @Test
    public void initializeResultsReachTheTrackerOrUnity() throws Exception {
        new MultiCallbackHandler(0).onSuccess(new JSONObject(), null);
        assertEquals(List.of("register", "login"), messages("RevenueTracker"));
        // The Unity flavour hands both results to the Unity side instead.
        new MultiCallbackHandler(18).onSuccess(new JSONObject().put("ok", 1), null);
        new MultiCallbackHandler(18).onFailed("no network", null);
        assertEquals(List.of("InitializeCallbackSuccess({\"ok\":1})", "InitializeCallbackFailed(no network)"), messages("GravityEngineUnityAPI"));
        assertEquals(List.of("register", "login"), messages("RevenueTracker"));
    }

    /**
     * ShadowLog keeps entries for the whole test, so this returns every message logged under tag
     * so far, oldest first.
     */
    private static List<String> messages(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }
}
