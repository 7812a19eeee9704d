/*
 * Logs the outcome of a score submission from the leaderboard SDK. Neither success nor failure
 * calls into the page, so scripts get no confirmation of submitScore either way.
 */
package app.leaderboard;

import android.util.Log;

import com.taptap.sdk.leaderboard.callback.TapTapLeaderboardResponseCallback;
import com.taptap.sdk.leaderboard.data.response.SubmitScoresResponse;

public final class SubmitScoreCallback extends TapTapLeaderboardResponseCallback {
    @Override // com.taptap.sdk.leaderboard.callback.TapTapLeaderboardResponseCallback
    public final void onSuccess(Object obj) {
        // The cast fixes the expected response type; any other type throws ClassCastException.
        SubmitScoresResponse submitScoresResponse = (SubmitScoresResponse) obj;
        Log.d("e", "submitScores.onSuccess");
    }

    @Override // com.taptap.sdk.leaderboard.callback.TapTapLeaderboardResponseCallback
    public final void onFailure(int errorCode, String message) {
        // The error code is not logged, only the message.
        Log.d("e", "submitScores.onFailure: " + message);
    }
}
