/*
 * Calls SaveManager methods on the game page through the activity's runJavaScript, with one string
 * argument per call.
 */
package save;

import app.leaderboard.LeaderboardBridgeImpl;

import org.json.JSONObject;

/** The game page's side of the cloud save: the archive found (or none) and errors go to the page's SaveManager. */
public final class SaveManager {
    /** The save whose data is being read. */
    public static String archiveUuid;

    /** null when the player has no save. */
    public static void applyArchive(String archive) {
        send("applyArchive", archive);
    }

    public static void reportError(String message) {
        send("reportError", message);
    }

    private static void send(String method, String argument) {
        // The argument is quoted as a JSON string literal, so quotes and backslashes survive. A
        // null argument sends javascript:SaveManager.applyArchive(null).
        LeaderboardBridgeImpl.activity.runJavaScript("javascript:SaveManager." + method + "("
                + (argument == null ? "null" : JSONObject.quote(argument)) + ")");
    }
}
