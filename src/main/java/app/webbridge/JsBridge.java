/*
 * Exposes device ID, app version, network state, store page, quit and restart operations to a
 * WebView's JavaScript, and adds static AES and SHA-1 string helpers for Java callers. Each
 * bridged operation depends on the static activity field, so it must be set before JavaScript
 * calls in. quitGame hands the work to ActionRunnable(1) on a new thread, and restartGame
 * relaunches the activity's class and then exits the process.
 */
package app.webbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.game.myapplication.MainActivity;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JavaScript桥接类，用于WebView与原生Android代码之间的通信
 * 通过@JavascriptInterface注解的方法可以在JavaScript中直接调用
 */
public final class JsBridge {

    /** 共享实例，由getInstance()延迟创建 */
    public static JsBridge instance;

    /** 主活动引用，用于访问应用上下文 */
    public static MainActivity activity;

    /**
     * 获取共享的JsBridge实例，首次调用时创建
     * @return JsBridge实例
     */
    public static JsBridge getInstance() {
        // Created on the first call; later calls return the same object.
        if (instance == null) {
            instance = new JsBridge();
        }
        return instance;
    }

    /**
     * 获取设备ID并返回给JavaScript
     * 优先使用Android ID，如果获取失败则生成随机UUID并持久化存储
     * @return 设备唯一标识符
     */
    @JavascriptInterface
    @SuppressLint("HardwareIds")
    public static String getDeviceId() {
        // A null activity throws NullPointerException here, because only the Settings lookup below
        // is inside the try.
        Context context = activity.getApplicationContext();
        String androidId = null;
        
        // 尝试获取Android ID
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
            Log.d("c", "getDeviceId");

            // 验证Android ID的有效性
            if (androidId != null && !"9774d56d682e549c".equals(androidId)) {
                return androidId;
            }
        } catch (Exception e) {
            Log.w("c", "获取 ANDROID_ID 失败", e);
        }

        // 如果Android ID不可用，使用SharedPreferences存储的UUID
        SharedPreferences prefs = context.getSharedPreferences("device_id_prefs", Context.MODE_PRIVATE);
        String deviceId = prefs.getString("device_id", null);

        // 如果本地没有存储的设备ID，则生成新的UUID并保存
        if (deviceId == null) {
            // A new random UUID is made only when none is stored; apply() writes in the background
            // and the value is returned right away.
            deviceId = UUID.randomUUID().toString();
            prefs.edit().putString("device_id", deviceId).apply();
            Log.d("c", "getDeviceId: 获取新的：" + deviceId);
        }

        return deviceId;
    }

    /**
     * 获取应用版本信息并返回给JavaScript
     * @return JSON格式字符串，包含版本名称和版本代码
     */
    @JavascriptInterface
    public String getApplicationInfo() {
        try {
            Context context = activity.getApplicationContext();
            android.content.pm.PackageManager pm = context.getPackageManager();
            android.content.pm.PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);

            // 构建版本信息JSON对象
            JSONObject result = new JSONObject();
            result.put("version_name", packageInfo.versionName);
            // versionCode is an int, so success gives a number, e.g.
            // {"version_name":"1.2","version_code":12}, while the fallback below puts the string
            // unknown in both fields.
            result.put("version_code", packageInfo.versionCode);
            return result.toString();

        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            Log.e("c", "Package not found: " + e.getMessage());
        } catch (JSONException e) {
            Log.e("c", "JSON error: " + e.getMessage());
        }

        // 返回默认错误信息
        return "{\"version_name\":\"unknown\",\"version_code\":\"unknown\"}";
    }

    /**
     * 检查网络是否可用
     * @return true表示网络可用，false表示网络不可用
     */
    @JavascriptInterface
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns false when there is no connectivity service or no active network; otherwise it
        // returns the active network's isAvailable flag.
        if (cm != null) {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null) {
                return networkInfo.isAvailable();
            }
        }
        return false;
    }

    /**
     * 打开Google Play商店应用页面
     * 优先尝试打开Google Play客户端，如果失败则尝试用浏览器打开网页版
     */
    @JavascriptInterface
    public void openGooglePlay() {
        Log.d("c", "openGooglePlay");
        Context context = activity.getApplicationContext();
        String appPackageName = context.getPackageName();

        try {
            // 首先尝试直接打开Google Play客户端
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + appPackageName));
            // Pinning the package to com.android.vending means only the store app can resolve the
            // market URI.
            intent.setPackage("com.android.vending");
            // NEW_TASK is required because the start comes from the application context, not from
            // an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // When nothing resolves, control falls through to the web attempt without logging; an
            // exception does the same after logging.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
                Log.d("c", "成功打开Google Play客户端");
                return;
            }
        } catch (Exception e) {
            Log.e("c", "打开Google Play客户端失败: " + e.getMessage());
        }

        try {
            // 如果Google Play客户端打开失败，尝试用浏览器打开网页版
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // resolveActivity guards startActivity, so a device with no browser logs an error
            // instead of throwing ActivityNotFoundException.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
                Log.d("c", "成功打开网页版Google Play");
            } else {
                Log.e("c", "没有找到可用的应用打开Google Play");
            }
        } catch (Exception e) {
            Log.e("c", "打开网页版Google Play失败: " + e.getMessage());
        }
    }

    /**
     * 退出游戏应用
     * 在后台线程中执行关闭操作，避免阻塞UI线程
     */
    @JavascriptInterface
    public void quitGame() {
        Log.d("c", "quitGame");
        // The finish runs inside ActionRunnable on the new thread, so this returns to JavaScript
        // immediately.
        new Thread(new ActionRunnable(1)).start();
    }

    /**
     * 重启游戏应用
     * 先启动新的应用实例，然后退出当前进程
     */
    @JavascriptInterface
    public void restartGame() {
        Log.d("c", "restartGame");
        try {
            Context context = activity.getApplicationContext();
            android.content.Intent intent = new android.content.Intent(context, activity.getClass());
            // CLEAR_TASK with NEW_TASK starts the activity in a fresh task and clears the old one
            // before exit ends this process.
            intent.setFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK | android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            // exit(0) ends the process straight after the start request, so the catch only covers
            // failures before it, such as a null activity.
            java.lang.System.exit(0);
        } catch (Exception e) {
            // 如果重启失败，直接退出应用
            quitGame();
        }
    }

    /**
     * 使用AES算法加密字符串
     * @param text 待加密的字符串
     * @return Base64编码的加密结果
     */
    public static String encrypt(String text) {
        // Null or empty input returns an empty string, the same value returned on any cipher
        // failure.
        if (text == null || text.isEmpty()) return "";

        try {
            javax.crypto.spec.SecretKeySpec keySpec =
                    new javax.crypto.spec.SecretKeySpec(
                            "placeholder_key_".getBytes(java.nio.charset.StandardCharsets.UTF_8),
                            "AES"
                    );
            // The bare AES name leaves mode and padding to the provider default.
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES");
            cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, keySpec);
            byte[] encryptedBytes = cipher.doFinal(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            // NO_WRAP keeps the output on one line; swapping / for _ and + for - gives the
            // URL-safe alphabet but keeps = padding, so ab/c+d= becomes ab_c-d=.
            return Base64.encodeToString(encryptedBytes, Base64.NO_WRAP)
                    .replace("/", "_")
                    .replace("+", "-");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 计算字符串的SHA-1哈希值
     * @param input 输入字符串
     * @return SHA-1哈希的十六进制表示
     */
    public static String sha1Hex(String input) {
        MessageDigest digest;
        try {
            // SHA is the standard provider alias for SHA-1, giving 20 bytes and so 40 hex
            // characters; if the algorithm is missing, the result is an empty string.
            digest = MessageDigest.getInstance("SHA");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        // Fixing UTF-8 keeps the hash independent of the platform charset; a null input throws
        // here because only the lookup is guarded.
        byte[] hash = digest.digest(input.getBytes(StandardCharsets.UTF_8));

        StringBuilder hex = new StringBuilder();
        for (byte b : hash) {
            // 将每个字节转换为两位十六进制数
            int value = b & 0xFF;
            // toHexString drops leading zeros, so values below 0x10 get a 0 first: byte 10 gives
            // 0a, and byte -1 masks to 255 and gives ff.
            if (value < 0x10) {
                hex.append("0");
            }
            hex.append(Integer.toHexString(value));
        }
        return hex.toString();
    }
}
