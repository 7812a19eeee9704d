/*
 * Leaderboard SDK result listener that only logs the result code. The message is ignored and
 * nothing is sent to the page.
 */
package app.leaderboard;

import android.util.Log;

import com.taptap.sdk.leaderboard.callback.TapTapLeaderboardCallback;

public final class LeaderboardResultCallback implements TapTapLeaderboardCallback {
    @Override // com.taptap.sdk.leaderboard.callback.TapTapLeaderboardCallback
    public final void onLeaderboardResult(int code, String message) {
        Log.d("e", "onLeaderboardResult: " + code);
    }
}
