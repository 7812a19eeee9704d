/*
 * Runs one of several tasks, picked by the action code fixed at construction, on whatever thread
 * executes it. Action 0 downloads a JSON rate table over HTTP and tries up to three times. It then
 * replaces the shared ExchangeRateManager.rates map under that map's lock, stamps lastUpdated and
 * persists both through ExchangeRateManager.saveRates, and clears ExchangeRateManager.updating
 * however the attempts end. Action 1 finishes the activity held by JsBridge, and JsBridge.quitGame
 * starts that action on a fresh thread. Codes 2, 3 and 4, and every other value, each call one
 * static method of an external class.
 */
package app.webbridge;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * 用于执行各种异步操作的Runnable实现类
 * 根据传入的action参数不同，执行不同的任务
 */
public final class ActionRunnable implements Runnable {

    /** 操作类型标识 */
    public final int action;

    /**
     * 构造函数
     * @param action 操作类型标识，用于区分不同的执行任务
     */
    public ActionRunnable(int action) {
        this.action = action;
    }

    /**
     * 根据action类型执行相应的操作
     * 不同的action值对应不同的业务逻辑
     */
    @Override
    public final void run() {
        // Only 0 and 1 have bodies defined here; 2, 3, 4 and any other value, negatives included,
        // call out to external classes and return at once.
        switch (this.action) {
            case 0:
                // 更新汇率相关操作
                int success = 0; // 成功标志
                // count rises only on a failed attempt, so while success stays 0 it caps the loop
                // at three tries; a success leaves count unchanged and ends the loop at the next
                // check.
                int count = 0;   // 尝试次数计数器

                try {
                    // 尝试最多3次更新汇率
                    while (true) {
                        // Worked case: two failures then a success leave count 2 and success 1, so
                        // the next pass takes the else branch and breaks; three failures leave
                        // count 3 and exit the same way, with the all-failed log.
                        if (count < 3 && success == 0) {
                            try {
                                // The URL built next comes from the exchange.rates.url system
                                // property when it is set, else the built-in default; a malformed
                                // value makes the URL constructor throw, which counts as a failed
                                // attempt.
                                Log.d("b", "Updating exchange rates (attempt " + (count + 1) + "/3)");
                                
                                // 通过HTTP请求获取最新汇率数据
                                URL url = new URL(System.getProperty("exchange.rates.url", "https://api.exchangerate-api.com/v4/latest/USD"));
                                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                                connection.setRequestMethod("GET");
                                // Both timeouts are 10 seconds, so a stalled server costs about 10
                                // s to connect plus up to 10 s per blocking read before the
                                // attempt fails.
                                connection.setConnectTimeout(10000);
                                connection.setReadTimeout(10000);

                                // 读取服务器响应数据
                                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                                // primaryError records a failure from the read-and-parse block, so
                                // the finally can attach a close() failure to it as suppressed
                                // instead of replacing it.
                                Throwable primaryError = null;

                                try {
                                    StringBuilder builder = new StringBuilder();
                                    String line;

                                    // 逐行读取响应内容
                                    while ((line = reader.readLine()) != null) {
                                        builder.append(line);
                                    }

                                    // 解析JSON格式的汇率数据
                                    JSONObject response = new JSONObject(builder.toString());
                                    // getJSONObject throws when the response has no rates object,
                                    // and getDouble throws on a non-numeric entry; either counts
                                    // as a failed attempt.
                                    JSONObject ratesJson = response.getJSONObject("rates");

                                    // Locking on the rates map itself makes the clear, refill,
                                    // timestamp and save one step for any other code that also
                                    // synchronizes on rates.
                                    synchronized (ExchangeRateManager.rates) {
                                        // Clearing first means currencies missing from the new
                                        // response do not carry over from the previous table.
                                        ExchangeRateManager.rates.clear();
                                        
                                        // 遍历所有货币汇率数据
                                        Iterator<String> iterator = ratesJson.keys();

                                        while (iterator.hasNext()) {
                                            String currency = iterator.next();
                                            double rate = ratesJson.getDouble(currency);
                                            ExchangeRateManager.rates.put(currency, rate);
                                        }

                                        // 更新最后更新时间戳并保存到文件
                                        ExchangeRateManager.lastUpdated = System.currentTimeMillis() / 1000L;
                                        // lastUpdated, set just above in whole seconds (5,250 ms
                                        // becomes 5), is written to disk with the map while the
                                        // lock is still held; saveRates logs instead of throwing
                                        // on a write failure, so success is still set.
                                        ExchangeRateManager.saveRates();

                                        Log.d("b", "Exchange rates updated and saved to file, " +
                                                "timestamp (seconds): " + ExchangeRateManager.lastUpdated +
                                                ", currencies count: " + ExchangeRateManager.rates.size());
                                    }

                                    // success becomes 1 only after the whole block, save included,
                                    // finishes without throwing.
                                    success = 1; // 标记成功

                                } catch (Throwable error) {
                                    primaryError = error;
                                    // Rethrowing hands the failure to the outer catch, which
                                    // counts the attempt once the reader has been closed.
                                    throw error;
                                } finally {
                                    // 使用try-with-resources的等效方式关闭资源
                                    if (primaryError != null) {
                                        try {
                                            reader.close();
                                        } catch (Throwable closeError) {
                                            primaryError.addSuppressed(closeError);
                                        }
                                    } else {
                                        // A close failure on this path reaches the outer catch
                                        // after success is already 1, so it logs a failed attempt
                                        // and may sleep, but the loop still exits without
                                        // retrying.
                                        reader.close();
                                    }
                                }

                            } catch (Exception e) {
                                // Only Exception subclasses are counted and retried; an Error
                                // leaves the loop, and the outer finally still clears updating.
                                count++;
                                Log.e("b", "Failed to update exchange rates (attempt " + count + "/3): " + e.getMessage());
                                
                                // 除了最后一次尝试，其他尝试失败后等待2秒再重试
                                if (count < 3) {
                                    try {
                                        // The 2 s pause is skipped after the third failure, so the
                                        // task ends without extra delay.
                                        Thread.sleep(2000L);
                                    } catch (InterruptedException interrupted) {
                                        // Restoring the interrupt flag keeps the interruption
                                        // visible to later code, while the loop itself goes on to
                                        // the next attempt.
                                        Thread.currentThread().interrupt();
                                    }
                                }
                            }
                        } else {
                            // 处理最终结果
                            try {
                                if (success == 0) {
                                    Log.e("b", "All attempts to update exchange rates failed");
                                }
                                break;
                            } finally {
                                // 确保updating标志被重置
                                synchronized (ExchangeRateManager.class) {
                                    // updating is cleared under the ExchangeRateManager class lock
                                    // here on a normal exit and again in the outer finally, so it
                                    // is false on every way out of the loop.
                                    ExchangeRateManager.updating = false;
                                }
                            }
                        }
                    }
                } finally {
                    // 确保updating标志被重置（异常情况下）
                    synchronized (ExchangeRateManager.class) {
                        ExchangeRateManager.updating = false;
                    }
                }

                return;

            // 退出应用操作
            case 1:
                // Needs JsBridge.activity to be set; finish runs on whatever thread executes this,
                // which from quitGame is a new background thread.
                JsBridge.activity.finish();
                return;

            case 2:
                // Cases 2 and 3 call a and b on one external class; case 4 and the default call b
                // and a on a second one.
                com.taptap.sdk.db.biz.iap.lib2plus.BillingLib2PlusTracker.a();
                return;

            case 3:
                com.taptap.sdk.db.biz.iap.lib2plus.BillingLib2PlusTracker.b();
                return;

            case 4:
                com.taptap.sdk.db.biz.iap.lib2minus.BillingLib2MinusTracker$initializeIfNotInitialized$2.b();
                return;

            default:
                com.taptap.sdk.db.biz.iap.lib2minus.BillingLib2MinusTracker$initializeIfNotInitialized$2.a();
                return;
        }
    }
}
