/*
 * Holds process-wide exchange-rate state in static fields: the currency-to-rate map, the last
 * update time in seconds and the updating flag, which ActionRunnable fills and clears. saveRates
 * writes a snapshot of the map and time to exchange_rates.json in the files directory of the
 * stored activity.
 */
package app.webbridge;

import android.util.Log;

import com.game.myapplication.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 汇率管理器类
 * 负责存储汇率数据，并将其保存到本地文件
 */
public final class ExchangeRateManager {

    /** 存储所有货币汇率的映射表，key为货币代码，value为对应汇率 */
    public static final HashMap rates = new HashMap();
    
    /** 最后一次更新汇率的时间戳（秒） */
    public static long lastUpdated = 0L;
    
    /** 标记是否正在更新汇率，volatile确保多线程可见性 */
    public static volatile boolean updating = false;
    
    /** 共享实例 */
    public static ExchangeRateManager instance = null;
    
    /** 主活动引用，用于获取Context等资源 */
    public static MainActivity activity;
    
    /**
     * 保存汇率数据到JSON文件
     * 将当前内存中的汇率数据和最后更新时间保存到本地文件
     */
    public static void saveRates() {
        try {
            // 构建JSON数据结构
            JSONObject data = new JSONObject();
            // The file holds time_last_updated in seconds plus a rates object, for example
            // {"time_last_updated":5,"rates":{"EUR":0.9}}, with key order left to JSONObject.
            data.put("time_last_updated", lastUpdated);
            
            // 将汇率数据转换为JSON对象
            JSONObject ratesObj = new JSONObject();
            // This loop takes no lock of its own; ActionRunnable calls saveRates inside
            // synchronized(rates), so the walk does not overlap that refill.
            for (Object entryObj : rates.entrySet()) {
                Map.Entry entry = (Map.Entry) entryObj;
                // Keys are cast to String, so a non-String key throws ClassCastException and ends
                // in the catch below.
                ratesObj.put((String) entry.getKey(), entry.getValue());
            }
            data.put("rates", ratesObj);
            
            // 写入文件
            File file = new File(activity.getFilesDir(), "exchange_rates.json");
            // FileOutputStream truncates, so each save replaces the previous file, and
            // try-with-resources closes the stream even when write fails.
            try (FileOutputStream fos = new FileOutputStream(file)) {
                // getBytes() with no argument encodes in the platform default charset.
                fos.write(data.toString().getBytes());
            }
            
            Log.d("b", "Exchange rates saved to file");
        } catch (Exception e) {
            // A null activity, a JSON error and an I/O error all end here and are only logged, so
            // callers never see a failure.
            Log.e("b", "Failed to save exchange rates to file: " + e.getMessage());
        }
    }
}
