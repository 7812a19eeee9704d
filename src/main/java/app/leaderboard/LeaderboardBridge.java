/*
 * Defines the calls a WebView page can make for leaderboards, player profiles and gift-code
 * exchange. Each method carries @JavascriptInterface because WebView exposes only annotated
 * methods to scripts, and every argument arrives as a string.
 */
package app.leaderboard;

import android.webkit.JavascriptInterface;

public interface LeaderboardBridge {
    @JavascriptInterface
    void exchange(String giftCode, String timeStamp, String lang);

    @JavascriptInterface
    void loadCurrentPlayerLeaderboardScore(String leaderboardType);

    @JavascriptInterface
    void loadLeaderboardScores(String leaderboardType);

    @JavascriptInterface
    void openLeaderboard(String leaderboardType);

    @JavascriptInterface
    void showUserProfile(String playerId);

    @JavascriptInterface
    void submitScore(String scoreObjStr);
}
