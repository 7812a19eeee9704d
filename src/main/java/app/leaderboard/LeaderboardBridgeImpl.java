/*
 * Exposes leaderboard and gift-code actions to WebView scripts and reports results back by running
 * javascript: URLs through the static activity. Leaderboard types from the page are mapped to ids
 * through string resources named after the type. An unknown type yields an empty id, and for loads
 * an immediate Failed callback. Score loads go to the leaderboard SDK with a ScoresCallback that
 * formats rows through formatScores, and submissions go with a SubmitScoreCallback. Gift-code
 * exchange builds a signed JSON body and posts it asynchronously with OkHttp, and AppSdkHub
 * receives the response.
 */
package app.leaderboard;

import app.device.info.RequestBuilder;
import app.font.loader.RequestBody;
import okhttp3.OkHttpClient;
import okhttp3.MediaType;
import encoding.ByteUtils;
import app.sdk.hub.AppSdkHub;
import app.font.loader.StringFormatter;
import app.webbridge.JsBridge;

import android.content.Context;
import android.content.res.Resources;
import android.util.Base64;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.game.myapplication.MainActivity;
import com.game.myapplication.R;
import com.taptap.sdk.leaderboard.androidx.TapTapLeaderboard;
import com.taptap.sdk.leaderboard.data.request.LeaderboardCollection;
import com.taptap.sdk.leaderboard.data.request.SubmitScoresRequest;
import com.taptap.sdk.leaderboard.data.response.common.Image;
import com.taptap.sdk.leaderboard.data.response.common.Score;
import com.taptap.sdk.login.TapTapAccount;
import com.taptap.sdk.login.TapTapLogin;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public final class LeaderboardBridgeImpl implements LeaderboardBridge {
    /**
     * Shared by every instance and by the callbacks. getLeaderboardIdByType and every JavaScript
     * reply dereference it, so it must be assigned before the page calls in.
     */
    public static MainActivity activity;
    public static LeaderboardBridgeImpl instance;
    public LeaderboardResultCallback callback;


    /**
     * Turns scores into one string: each score becomes a JSON object, and the objects are joined
     * with '|'. Two scores give {...}|{...} before the whole is escaped with JSONObject.quote and
     * passed through stripEnds. An empty list returns the empty string.
     */
    public static String formatScores(LeaderboardBridgeImpl bridgeImpl,ArrayList<Score> arrayList) {
        // Read once so that every row's isSelf compares against the same account. A null account
        // makes every isSelf false.
        final TapTapAccount currentTapAccount = TapTapLogin.getCurrentTapAccount();

        final StringBuilder sbAll = new StringBuilder();
        Iterator<Score> it = arrayList.iterator();
        while (it.hasNext()) {
            Score score = it.next();
            JSONObject jsonObject = new JSONObject();
            try {
                Score.User user = score.getUser();
                // A score with no user still produces an empty object {} in the output, so the row
                // count always equals the input size.
                if (user != null) {
                    String unionid = user.getUnionid();
                    // The raw union id is not put into the row; only its encrypt result is exposed
                    // as playerId, and showUserProfile later decodes a playerId back into a union
                    // id.
                    String playerId = JsBridge.getInstance().encrypt(unionid);
                    jsonObject.put("displayName", user.getName());
                    jsonObject.put("playerId", playerId);
                    Image avatar = user.getAvatar();
                    // The avatar field is left out entirely when the user has no avatar.
                    if (avatar != null) {
                        jsonObject.put("avatar", avatar.getSmallUrl());
                    }
                    jsonObject.put("score", score.getScore());
                    jsonObject.put("scoreDisplay", score.getScoreDisplay());
                    jsonObject.put("rank", score.getRank());
                    jsonObject.put("rankDisplay", score.getRankDisplay());
                    // 添加 isSelf 字段
                    if (currentTapAccount != null) {
                        jsonObject.put("isSelf", currentTapAccount.getUnionId().equals(unionid));
                    } else {
                        jsonObject.put("isSelf", false);
                    }
                }
            } catch (JSONException e) {
                Log.e("e", "Error:" + e.getMessage());
            }

            // A separator goes only between entries, so the result has no leading or trailing '|'.
            if (sbAll.length() > 0) {
                sbAll.append("|");
            }
            sbAll.append(jsonObject.toString());
        }

        if (sbAll.length() <= 0) {
            Log.d("e", "handleResult：列表为空");
            return "";
        }

        Log.d("e", "handleResult:" + sbAll);
        // quote escapes quotes and backslashes and wraps the text in double quotes. The result is
        // then placed between single quotes in the JavaScript calls built by ScoresCallback.
        return StringFormatter.stripEnds(1, 1, JSONObject.quote(sbAll.toString()));
    }

    /**
     * Maps a page-supplied type to a leaderboard id stored as a string resource, so type "weekly"
     * looks up taptap_leaderboard_weekly. getIdentifier returns 0 when no such resource exists,
     * and the empty string is then returned, which every caller treats as an unknown type.
     */
    public static String getLeaderboardIdByType(String leaderboardType) {
        Log.d("e", "getStringByType: " + leaderboardType);
        Context context = LeaderboardBridgeImpl.activity.getApplicationContext();
        String resourceName = "taptap_leaderboard_" + leaderboardType;
        Resources resources = context.getResources();
        String packageName = context.getPackageName();
        int resId = resources.getIdentifier(resourceName, "string", packageName);
        if (resId != 0) {
            return context.getString(resId);
        }
        return "";
    }

    /**
     * Calls LeaderBoardManager.exchangeFailed in the page with both arguments JSON-quoted. For
     * example, giftCode AB1 and info x give
     * javascript:LeaderBoardManager.exchangeFailed("AB1","x").
     */
    public static void notifyExchangeFailed(String giftCode, String info) {
        Log.d("e", "handleExchangeFailed");
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("javascript:LeaderBoardManager.exchangeFailed(");
        stringBuilder.append(JSONObject.quote(giftCode));
        stringBuilder.append(",");
        stringBuilder.append(JSONObject.quote(info));
        stringBuilder.append(")");
        String script = stringBuilder.toString();
        LeaderboardBridgeImpl.activity.runJavaScript(script);
    }

    @Override // app.leaderboard.LeaderboardBridge
    @JavascriptInterface
    public void exchange(String giftCode, String timeStamp, String lang) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("exchange code:");
        stringBuilder.append(giftCode);
        stringBuilder.append(" timeStamp:");
        stringBuilder.append(timeStamp);
        stringBuilder.append(" lang:");
        stringBuilder.append(lang);
        Log.d("e", stringBuilder.toString());
        // Integer division by 1000, so timeStamp "12345678" gives 12345. A non-numeric value
        // throws NumberFormatException before any request is made or any failure callback runs.
        long timestampLong = Long.parseLong(timeStamp) / 1000;
        TapTapAccount curAccount = TapTapLogin.getCurrentTapAccount();
        // Only a signed-in player gets a request. Otherwise control falls through to
        // notifyExchangeFailed with an empty gift code.
        if (curAccount != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                String clientId = LeaderboardBridgeImpl.activity.getApplicationContext().getString(R.string.client_id);
                String nonceStr = "TT_HC";
                // 签名计算
                String signStr = String.valueOf(timestampLong) + nonceStr + clientId;
                String sign = JsBridge.getInstance().sha1Hex(signStr);
                String characterId = JsBridge.getInstance().encrypt(curAccount.getUnionId());
                jsonObject.put("client_id", clientId);
                jsonObject.put("gift_code", giftCode);
                jsonObject.put("character_id", characterId);
                jsonObject.put("nonce_str", nonceStr);
                jsonObject.put("sign", sign);
                jsonObject.put("timestamp", timestampLong);
                jsonObject.put("lang", lang);
            } catch (Exception e) {
                Log.d("e", "exchangeError: " + e.getMessage());
            }
            OkHttpClient client = new OkHttpClient();
            // The gift.code.url system property, when set, replaces the default endpoint.
            String url = System.getProperty("gift.code.url", "https://poster-api.xd.cn/api/v1.0/cdk/game/submit-simple");
            String contentType = "application/json;charset=utf-8";

            MediaType fallbackType = null;
            MediaType mediaType = null;
            // A parse failure leaves mediaType null, and the body is then encoded as UTF-8 with no
            // media type.
            try {
                mediaType = MediaType.parse(contentType);
            } catch (IllegalArgumentException e) {
            }

            String jsonStr = jsonObject.toString();

            // Encode with the media type's charset, or with UTF-8 added to the media type
            Charset bodyCharset = ByteUtils.UTF_8;
            // With the fixed content type above, the charset parameter is utf-8, so bodyCharset
            // stays UTF-8 and mediaType is kept. The fallback branch runs only when no usable
            // charset parameter is present.
            if (mediaType != null) {
                Charset charset;
                try {
                    String charsetName = mediaType.parameter("charset");
                    if (charsetName != null) {
                        charset = Charset.forName(charsetName);
                    } else {
                        charset = null;
                    }
                } catch (IllegalArgumentException e) {
                    charset = null;
                }
                if (charset == null) {
                    // Appends a charset so the declared type matches the UTF-8 bytes. If this
                    // parse fails, mediaType ends up null.
                    String typeWithCharset = mediaType + "; charset=utf-8";
                    try {
                        fallbackType = MediaType.parse(typeWithCharset);
                    } catch (IllegalArgumentException e) {
                    }
                    mediaType = fallbackType;
                } else {
                    bodyCharset = charset;
                }
            }
            byte[] bytes = jsonStr.getBytes(bodyCharset);
            int length = bytes.length;
            long arraySize = bytes.length;
            long offset = 0;
            long byteCount = length;
            // With offset 0 and a count equal to the array length, this check passes for any
            // array.
            if ((offset | byteCount) < 0L || offset > arraySize || arraySize - offset < byteCount) {
                throw new ArrayIndexOutOfBoundsException();
            }
            RequestBody requestBody = new RequestBody(mediaType, length, bytes, 2);

            // 创建POST请求
            RequestBuilder requestBuilder = new RequestBuilder(4);
            requestBuilder.url(url);
            requestBuilder.method("POST", requestBody);

            AppSdkHub hub = new AppSdkHub(this);
            // enqueue returns at once. The response or failure is delivered later on an OkHttp
            // background thread to AppSdkHub, which holds this bridge.
            client.newCall(requestBuilder.build()).enqueue(hub);
            return;
        }
        // Reached only when no account is signed in; the page receives an empty gift code with the
        // message.
        LeaderboardBridgeImpl.notifyExchangeFailed("", "请先登录");
    }

    @Override // app.leaderboard.LeaderboardBridge
    @JavascriptInterface
    public void loadCurrentPlayerLeaderboardScore(String leaderboardType) {
        Log.d("e", "loadCurrentPlayerLeaderboardScore: " + leaderboardType);
        String leaderboardId = getLeaderboardIdByType(leaderboardType);
        // An unknown type answers the page immediately with the Failed callback instead of calling
        // the SDK.
        if (leaderboardId.isEmpty()) {
            LeaderboardBridgeImpl.activity.runJavaScript("javascript:LeaderBoardManager.loadCurrentPlayerLeaderboardScoreFailed()");
            return;
        }
        LeaderboardCollection leaderboardCollection = LeaderboardCollection.PUBLIC;

        // Mode 1 selects the current-player branch of ScoresCallback, which wraps the single user
        // score in a list.
        ScoresCallback callback = new ScoresCallback(this, 1);

        TapTapLeaderboard.loadCurrentPlayerLeaderboardScore(leaderboardId, leaderboardCollection, null, callback);
    }

    @Override // app.leaderboard.LeaderboardBridge
    @JavascriptInterface
    public void loadLeaderboardScores(String leaderboardType) {
        Log.d("e", "loadLeaderboardScores.leaderboardType:" + leaderboardType);
        String leaderboardId = getLeaderboardIdByType(leaderboardType);
        if (leaderboardId.isEmpty()) {
            LeaderboardBridgeImpl.activity.runJavaScript("javascript:LeaderBoardManager.loadLeaderboardScoresFailed()");
            return;
        }
        LeaderboardCollection leaderboardCollection = LeaderboardCollection.PUBLIC;
        // Mode 0 selects the list branch, which forwards at most the first 20 scores.
        ScoresCallback leaderboardCallback = new ScoresCallback(this, 0);
        TapTapLeaderboard.loadLeaderboardScores(leaderboardId, leaderboardCollection, null, null, leaderboardCallback);
    }

    @Override // app.leaderboard.LeaderboardBridge
    @JavascriptInterface
    public void openLeaderboard(String leaderboardType) {
        Log.d("e", "openLeaderboard.leaderboardType:" + leaderboardType);
        String leaderboardId = getLeaderboardIdByType(leaderboardType);
        // Unlike the load methods, an unknown type returns silently with no JavaScript callback.
        if (leaderboardId.isEmpty()) {
            return;
        }
        TapTapLeaderboard.openLeaderboard(LeaderboardBridgeImpl.activity, leaderboardId, "public");
    }

    @Override // app.leaderboard.LeaderboardBridge
    @JavascriptInterface
    public void showUserProfile(String playerId) {
        Log.d("e", "showUserProfile_playerId:" + playerId);
        // An empty id returns without opening anything. A null playerId throws here.
        if (playerId.isEmpty()) {
            return;
        }
        JsBridge.getInstance();
        // Decrypt the player id back into the union id
        String decryptedUnionId;
        if (!playerId.isEmpty()) {
            try {
                // Reverses the URL-safe substitutions ('_' back to '/', '-' back to '+') before
                // standard Base64 decoding. It then AES-decrypts with the key bytes and reads the
                // result as UTF-8.
                byte[] encrypted = Base64.decode(playerId.replace("_", "/").replace("-", "+"), Base64.NO_WRAP);
                Charset charset = StandardCharsets.UTF_8;
                SecretKeySpec keySpec = new SecretKeySpec("placeholder_key_".getBytes(charset), "AES");
                Cipher cipher = Cipher.getInstance("AES");
                cipher.init(Cipher.DECRYPT_MODE, keySpec);
                byte[] decrypted = cipher.doFinal(encrypted);
                decryptedUnionId = new String(decrypted, charset);
            } catch (Exception e) {
                // Any decode or decryption failure yields an empty union id, which is still passed
                // to showTapUserProfile.
                decryptedUnionId = "";
            }
        } else {
            decryptedUnionId = "";
        }

        TapTapLeaderboard.showTapUserProfile(activity, "", decryptedUnionId);
    }

    @Override // app.leaderboard.LeaderboardBridge
    @JavascriptInterface
    public void submitScore(String jsonObjStr) {
        Log.d("e", "submitScore.scoreObj:" + jsonObjStr);
        // Null or blank input is logged and ignored, so nothing is submitted.
        if (jsonObjStr == null || jsonObjStr.trim().isEmpty()) {
            Log.e("e", "submitScore.scoreObjStr.Error");
            return;
        }
        ArrayList<SubmitScoresRequest.ScoreItem> scoreItems = new ArrayList<>();
        try {
            // Each key is a leaderboard type and its value is the score. {"daily":120,"weekly":80}
            // becomes two items if both types resolve to ids, and a type with no resource is
            // logged and skipped.
            JSONObject scoreObj = new JSONObject(jsonObjStr);
            Iterator<String> keys = scoreObj.keys();
            while (keys.hasNext()) {
                String type = keys.next();
                // getLong throws for a non-numeric value. That aborts the whole submission,
                // including items already collected.
                long score = scoreObj.getLong(type);
                String leaderboardId = getLeaderboardIdByType(type);
                if (!leaderboardId.isEmpty()) {
                    scoreItems.add(new SubmitScoresRequest.ScoreItem(leaderboardId, score));
                } else {
                    Log.e("e", "找不到type:" + type + " 对应的榜单ID");
                }
            }
        } catch (JSONException e) {
            Log.d("e", "submitScore.JSONException.Error" + e.getMessage());
            return;
        }
        // Nothing is sent when no type resolved to an id.
        if (scoreItems.isEmpty()) {
            return;
        }
        TapTapLeaderboard.submitScores(scoreItems, new SubmitScoreCallback());
    }

}
