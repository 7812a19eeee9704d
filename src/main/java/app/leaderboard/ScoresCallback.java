/*
 * Receives leaderboard SDK responses and forwards them to the page. The mode chosen at
 * construction decides whether the response is read as a score list or as a single player score,
 * and which LeaderBoardManager success or failure function is called. Rows are formatted by
 * LeaderboardBridgeImpl.formatScores and delivered through the static activity.
 */
package app.leaderboard;

import android.util.Log;

import com.taptap.sdk.leaderboard.callback.TapTapLeaderboardResponseCallback;
import com.taptap.sdk.leaderboard.data.response.LeaderboardScoresResponse;
import com.taptap.sdk.leaderboard.data.response.UserScoreResponse;
import com.taptap.sdk.leaderboard.data.response.common.Score;

import java.util.ArrayList;
import java.util.List;

public final class ScoresCallback extends TapTapLeaderboardResponseCallback {
    /**
     * 0 selects the leaderboard-list path. Every other value is treated as the current-player path
     * in both onSuccess and onFailure.
     */
    public final int mode;
    public final LeaderboardBridgeImpl bridge;
    public ScoresCallback(LeaderboardBridgeImpl bridgeImpl, int mode) {
        this.mode = mode;
        this.bridge=bridgeImpl;
    }

    @Override // com.taptap.sdk.leaderboard.callback.TapTapLeaderboardResponseCallback
    public final void onSuccess(Object obj) {
        switch (this.mode) {
            case 0:
                // The cast relies on the mode matching the request that was made. A different
                // response type throws ClassCastException.
                LeaderboardScoresResponse leaderboardScoresResponse = (LeaderboardScoresResponse) obj;
                Log.d("e", "loadLeaderboardScores.onSuccess: ");
                List<Score> scores = leaderboardScoresResponse.getScores();
                // Only the first 20 scores are sent: a list of 35 yields 20 rows, and a list of 7
                // yields all 7.
                int min = Math.min(scores.size(), 20);
                // Copied into a new list because subList is a view backed by the SDK's list.
                ArrayList topScores = new ArrayList(scores.subList(0, min));
                String formatScores = LeaderboardBridgeImpl.formatScores(this.bridge,topScores);
                StringBuilder sb = new StringBuilder();
                sb.append("javascript:LeaderBoardManager.loadLeaderboardScoresSuccess('");
                // The formatted text sits between single quotes, so the page receives one string
                // argument. An empty list gives loadLeaderboardScoresSuccess('').
                sb.append(formatScores);
                LeaderboardBridgeImpl.activity.runJavaScript(sb.toString() + "')");
                return;
            default:
                UserScoreResponse userScoreResponse = (UserScoreResponse) obj;
                Log.d("e", "loadCurrentPlayerLeaderboardScore.onSuccess: ");
                ArrayList playerScores = new ArrayList();
                // Wrapped in a one-element list so that formatScores can be reused for a single
                // score.
                playerScores.add(userScoreResponse.getCurrentUserScore());
                String formatScores2 = LeaderboardBridgeImpl.formatScores(this.bridge,playerScores);
                StringBuilder sb2 = new StringBuilder();
                sb2.append("javascript:LeaderBoardManager.loadCurrentPlayerLeaderboardScoreSuccess('");
                sb2.append(formatScores2);
                LeaderboardBridgeImpl.activity.runJavaScript(sb2.toString() + "')");
                return;
        }
    }

    @Override // com.taptap.sdk.leaderboard.callback.TapTapLeaderboardResponseCallback
    public final void onFailure(int errorCode, String message) {
        switch (this.mode) {
            case 0:
                // String.valueOf turns a null message into "null" so concat does not throw.
                Log.d("e", "loadLeaderboardScores.onFailure: ".concat(String.valueOf(message)));
                LeaderboardBridgeImpl.activity.runJavaScript("javascript:LeaderBoardManager.loadLeaderboardScoresFailed()");
                return;
            default:
                Log.d("e", "loadCurrentPlayerLeaderboardScore.onFailure: ".concat(String.valueOf(message)));
                LeaderboardBridgeImpl.activity.runJavaScript("javascript:LeaderBoardManager.loadCurrentPlayerLeaderboardScoreFailed()");
                return;
        }
    }
}
