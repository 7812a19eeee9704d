/*
 * Gathers many small services behind one class that implements a long list of callback and service
 * interfaces, most of whose methods are empty or return constants. The static httpGet and httpPost
 * helpers send GravityEngine requests with library and token headers, and httpPost gzips the body
 * when it can. getNetworkType classifies the current connection, getOaid reads a device identifier
 * from a vendor binder service chosen by the vendor field, and the cloud-save callbacks pass
 * archive results on to SaveManager. reportData turns an asynchronous data report into a blocking
 * call by polling a static result slot that ReportClient fills, and updateCardPadding keeps a
 * CardView's background and shadow padding in step.
 */
package app.engine;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.os.Parcel;
import android.util.Log;

import androidx.appcompat.widget.b1_2;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.E_2;

import binder.BinderConnection;
import bridge.BridgeListener;
import card.CardHost;
import check.StringChecks;
import common.Ordinals;
import decode.DecodeListener;
import app.deviceid.samsung.DeviceIdServiceProxy;
import app.deviceid.samsung.DeviceIdServiceStub;
import frames.Frame;
import app.sdk.hub.AppSdkHub;
import identity.IdentityService;
import model.ReportResult;
import pool.BitmapStore;
import report.ReportClient;
import save.SaveManager;
import shadow.RoundedBackground;
import shadow.ShadowMetrics;
import status.StatusListener;
import task.SwitchRunnable;
import text.Strings;
import timeline.Track;
import app.util.CacheValidator;
import app.util.ResultCache;
import app.util.ServiceInfoCallable;

import cn.gravity.android.LogoutCallback;
import cn.gravity.android.N_2;
import cn.gravity.android.utils.GELog;
import cn.gravity.android.utils.u_2;

import com.alipay.tscenter.biz.rpc.report.general.DataReportService;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;
import com.taptap.sdk.cloudsave.ArchiveData;
import com.taptap.sdk.cloudsave.TapTapCloudSave;
import com.taptap.sdk.cloudsave.internal.TapCloudSaveRequestCallback;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.InvalidParameterException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public class GravityServiceHelper implements CacheValidator, TapCloudSaveRequestCallback, BridgeListener, BitmapStore, DecodeListener, IdentityService, StatusListener, LogoutCallback, com.bumptech.glide.manager.f, Track {
    public static GravityServiceHelper primary;
    public static GravityServiceHelper secondary;
    public static GravityServiceHelper tertiary;
    /**
     * reportData reads its client from here, so it must be set before reportData is called or the
     * client lookup throws NullPointerException.
     */
    public static ReportClient reportHolder;
    public static GravityServiceHelper fallback;

    /**
     * Picks the identifier source in getOaid: 11 uses the Huawei service, any other value uses the
     * Samsung service.
     */
    public final int vendor;

    public GravityServiceHelper(int vendor) {
        this.vendor = vendor;
    }

    /**
     * Only a 200 response returns a body; any other code throws u_2 with the code in its message.
     * Lines are joined with no separator, so line breaks in the response are dropped.
     */
    public static String httpGet(String url, String token) throws u_2, IOException {
        GELog.i("GravityEngine.Http", "call " + url);
        HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
        httpURLConnection.setRequestMethod("GET");
        httpURLConnection.setRequestProperty("GE_LIB", N_2.l);
        httpURLConnection.setRequestProperty("GE_LIB_VERSION", N_2.m);
        httpURLConnection.setRequestProperty("GE_TOKEN", token);
        httpURLConnection.connect();
        int responseCode = httpURLConnection.getResponseCode();
        if (responseCode == HttpURLConnection.HTTP_OK) {
            InputStream inputStream = httpURLConnection.getInputStream();
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            StringBuilder builder = new StringBuilder();
            while (true) {
                String line = bufferedReader.readLine();
                if (line != null) {
                    builder.append(line);
                } else {
                    String response = builder.toString();
                    inputStreamReader.close();
                    inputStream.close();
                    return response;
                }
            }
        } else {
            throw new u_2(Strings.join(responseCode, "Service unavailable with response code: "));
        }
    }

    /**
     * Throws InvalidParameterException for null content; that error, like any other, goes through
     * the catch below, which closes whatever was opened and rethrows it unchanged.
     */
    public static String httpPost(String url, String content, boolean debugMode, SSLSocketFactory socketFactory, HashMap headers, String token) throws u_2, IOException {
        GELog.i("GravityEngine.Http", "call " + url);
        HttpURLConnection httpURLConnection = null;
        OutputStream outputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        InputStream inputStream = null;
        BufferedReader bufferedReader = null;
        try {
            if (content == null) {
                throw new InvalidParameterException("Content is null");
            }
            byte[] bytes = content.getBytes("UTF-8");
            byte[] compressed;
            // An empty body skips compression and is sent as it is.
            if (bytes != null && bytes.length != 0) {
                try {
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    OutputStream gzipStream = new GZIPOutputStream(byteArrayOutputStream);
                    gzipStream.write(bytes);
                    gzipStream.close();
                    compressed = byteArrayOutputStream.toByteArray();
                } catch (IOException compressError) {
                    GELog.w("GravityEngine.Http", "GZIP compression failed.");
                    compressed = null;
                }
            } else {
                compressed = null;
            }
            // When the body is sent uncompressed, gzip_status=1 is added to the query so the
            // request carries that flag. For example "h/x" becomes "h/x?gzip_status=1", "h/x?"
            // becomes "h/x?gzip_status=1" and "h/x?a=1" becomes "h/x&a=1" with the flag appended
            // after "&".
            boolean gzipped;
            if (compressed != null) {
                bytes = compressed;
                gzipped = true;
            } else {
                if (!url.contains("?")) {
                    url = url.concat("?gzip_status=1");
                } else {
                    url = url.endsWith("?") ? url + "gzip_status=1" : url + "&gzip_status=1";
                }
                gzipped = false;
            }
            httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
            // A custom socket factory only applies to HTTPS connections; for plain HTTP it is
            // ignored.
            if (socketFactory != null && (httpURLConnection instanceof HttpsURLConnection)) {
                ((HttpsURLConnection) httpURLConnection).setSSLSocketFactory(socketFactory);
            }
            // Connect may take up to 15 seconds and each read up to 20 seconds before an exception
            // aborts the call.
            httpURLConnection.setConnectTimeout(15000);
            httpURLConnection.setReadTimeout(20000);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setRequestProperty("GE_LIB", N_2.l);
            httpURLConnection.setRequestProperty("GE_LIB_VERSION", N_2.m);
            httpURLConnection.setRequestProperty("GE_TOKEN", token);
            // The compression header is set only when the body really is gzipped, matching the
            // gzip_status flag used in the other case.
            if (gzipped) {
                httpURLConnection.setRequestProperty("Gravity-Content-Compress", "gzip");
            }
            httpURLConnection.setRequestProperty("Content-Type", "application/json");
            if (debugMode) {
                httpURLConnection.setRequestProperty("Turbo-Debug-Mode", "1");
                httpURLConnection.setUseCaches(false);
            }
            // Caller headers are applied last, so they replace any header set above under the same
            // name; headers must not be null and every key and value must be a String or the cast
            // fails.
            for (Map.Entry entry : (Set<Map.Entry>) headers.entrySet()) {
                httpURLConnection.setRequestProperty((String) entry.getKey(), (String) entry.getValue());
            }
            // The fixed length must be the final byte count, compressed or not, because the
            // connection streams exactly that many bytes.
            httpURLConnection.setFixedLengthStreamingMode(bytes.length);
            outputStream = httpURLConnection.getOutputStream();
            bufferedOutputStream = new BufferedOutputStream(outputStream);
            bufferedOutputStream.write(bytes);
            bufferedOutputStream.flush();
            // The streams are set to null after closing so the catch block does not close them a
            // second time.
            bufferedOutputStream.close();
            bufferedOutputStream = null;
            outputStream.close();
            outputStream = null;
            int responseCode = httpURLConnection.getResponseCode();
            GELog.d("GravityEngine.Http", "ret_code:" + responseCode);
            // A non-200 code throws before the body is read, and the catch then disconnects.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                throw new u_2("Service unavailable with response code: " + responseCode);
            }
            inputStream = httpURLConnection.getInputStream();
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder builder = new StringBuilder();
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                builder.append(line);
            }
            inputStream.close();
            bufferedReader.close();
            String response = builder.toString();
            try {
                inputStream.close();
            } catch (IOException ignored) {
            }
            try {
                bufferedReader.close();
            } catch (IOException ignored) {
            }
            httpURLConnection.disconnect();
            return response;
        } catch (Throwable error) {
            // Release whatever was opened before the failure
            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.close();
                } catch (IOException ignored) {
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ignored) {
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException ignored) {
                }
            }
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
            throw error;
        }
    }

    /**
     * Returns 1 for Wi-Fi, a value from the table below for mobile, and 16 otherwise, including no
     * network info or any exception.
     */
    public static int getNetworkType(Context context) {
        int networkType = 16;
        try {
            Context appContext = context == null ? null : context.getApplicationContext();
            TimeUnit timeUnit = TimeUnit.SECONDS;
            // The NetworkInfo comes from ResultCache, loaded through a ServiceInfoCallable built
            // from the application context; a null context passes null.
            NetworkInfo networkInfo = (NetworkInfo) ResultCache.getOrFetch(2, 10L, timeUnit, new AppSdkHub(1), new ServiceInfoCallable(appContext, 1), false, 10L, timeUnit, null, false);
            if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                int subtype = networkInfo.getSubtype();
                // Pick the ordinal whose mapped value equals the reported subtype
                for (int ordinal : Ordinals.range(16)) {
                    int mapped;
                    switch (ordinal) {
                        case 1:
                            mapped = 0;
                            break;
                        case 2:
                            mapped = 1;
                            break;
                        case 3:
                            mapped = 2;
                            break;
                        case 4:
                            mapped = 4;
                            break;
                        case 5:
                            mapped = 5;
                            break;
                        case 6:
                            mapped = 6;
                            break;
                        case 7:
                            mapped = 12;
                            break;
                        case 8:
                            mapped = 8;
                            break;
                        case 9:
                            mapped = 3;
                            break;
                        case 10:
                            mapped = 13;
                            break;
                        case 11:
                            mapped = 11;
                            break;
                        case 12:
                            mapped = 9;
                            break;
                        case 13:
                            mapped = 10;
                            break;
                        case 14:
                            mapped = 15;
                            break;
                        case 15:
                            mapped = 20;
                            break;
                        case 16:
                            mapped = -1;
                            break;
                        default:
                            throw null;
                    }
                    if (mapped == subtype) {
                        networkType = ordinal;
                        break;
                    }
                }
                return networkType;
            }
            if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return 1;
            }
        } catch (Exception ignored) {
        }
        return 16;
    }

    /**
     * Accepts only Strings and null.
     */
    @Override
    public Boolean matchesNetwork(Object obj) {
        return obj instanceof String || obj == null;
    }

    @Override
    public Bitmap createBitmap2(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }

    /**
     * The bitmap cannot be drawn after this call.
     */
    @Override
    public void recycleBitmap(Bitmap bitmap) {
        bitmap.recycle();
    }

    @Override
    public Bitmap createBitmapFallback(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }

    @Override
    public boolean isCachedAt(float value) {
        throw new IllegalStateException("not implemented");
    }

    /**
     * Turns a result code into a message for the ProfileInstaller log tag; codes without a case,
     * such as 9, log an empty message.
     */
    @Override
    public void onKeyValue(int code, Serializable serializable) {
        String message;
        switch (code) {
            case 1:
                message = "RESULT_INSTALL_SUCCESS";
                break;
            case 2:
                message = "RESULT_ALREADY_INSTALLED";
                break;
            case 3:
                message = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 4:
                message = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                message = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 6:
                message = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 7:
                message = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                message = "RESULT_PARSE_EXCEPTION";
                break;
            case 10:
                message = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                message = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
            default:
                message = "";
                break;
        }
        // Codes 6, 7 and 8 log as errors and need the payload to be a Throwable, because the cast
        // fails otherwise; every other code logs at debug level.
        if (code == 6 || code == 7 || code == 8) {
            Log.e("ProfileInstaller", message, (Throwable) serializable);
        } else {
            Log.d("ProfileInstaller", message);
        }
    }

    @Override
    public Frame currentFrame() {
        throw new IllegalStateException("not implemented");
    }

    /**
     * Returns null when the service cannot be bound or the call fails. When binding succeeds, the
     * service is always unbound in the finally block, whatever the outcome.
     */
    @Override
    public String getOaid(Context context) {
        switch (this.vendor) {
            case 11: {
                BinderConnection connection = new BinderConnection(0);
                Intent intent = new Intent("com.uodis.opendevice.OPENIDS_SERVICE");
                intent.setPackage("com.huawei.hwid");
                boolean bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
                String oaid = null;
                if (bound) {
                    String result;
                    try {
                        IBinder binder = connection.getBinder();
                        Parcel data = Parcel.obtain();
                        Parcel reply = Parcel.obtain();
                        try {
                            // The interface token has to be written first so the remote side
                            // accepts transaction 1; the reply's exception status is read before
                            // the string result.
                            data.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                            binder.transact(1, data, reply, 0);
                            reply.readException();
                            result = reply.readString();
                        } finally {
                            reply.recycle();
                            data.recycle();
                        }
                    } catch (Exception ignored) {
                        return oaid;
                    } finally {
                        context.unbindService(connection);
                    }
                    oaid = result;
                }
                return oaid;
            }
            default: {
                BinderConnection connection = new BinderConnection(1);
                Intent intent = new Intent();
                intent.setClassName("com.samsung.android.deviceidservice", "com.samsung.android.deviceidservice.DeviceIdService");
                boolean bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
                String oaid = null;
                if (bound) {
                    try {
                        // Any exception is swallowed and leaves oaid null, and the finally block
                        // still unbinds.
                        oaid = ((DeviceIdServiceProxy) DeviceIdServiceStub.asInterface(connection.getBinder())).getId();
                    } catch (Exception ignored) {
                    } finally {
                        context.unbindService(connection);
                    }
                }
                return oaid;
            }
        }
    }

    /**
     * These overrides return fixed values: never changed, always empty, and a range running from
     * getStart 0 to getEnd 1.
     */
    @Override
    public boolean hasChangedAt(float value) {
        return false;
    }

    @Override
    public boolean isEmpty() {
        return true;
    }

    @Override
    public void j(E_2 activity) {
    }

    @Override
    public void onEmptyEvent() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    @Override
    public void onPrepare() {
    }

    @Override
    public void onDecoded(BitmapStore store, Bitmap bitmap) {
    }

    @Override
    public void clearList(Object value) {
    }

    @Override
    public float getEnd() {
        return 1.0f;
    }

    @Override // com.taptap.sdk.cloudsave.internal.TapCloudSaveRequestCallback
    public void onArchiveCoverResult(byte[] cover) {
        Log.d("e", "onArchiveCoverResult: ");
    }

    @Override // com.taptap.sdk.cloudsave.internal.TapCloudSaveRequestCallback
    public void onArchiveCreated(ArchiveData archiveData) {
        Log.d("e", "onArchiveCreated: ");
    }

    @Override // com.taptap.sdk.cloudsave.internal.TapCloudSaveRequestCallback
    public void onArchiveDataResult(byte[] data) {
        Log.d("e", "onArchiveDataResult: ");
    }

    @Override // com.taptap.sdk.cloudsave.internal.TapCloudSaveRequestCallback
    public void onArchiveDeleted(ArchiveData archiveData) {
        Log.d("e", "onArchiveDeleted: ");
    }

    /**
     * An empty list hands null to SaveManager.applyArchive; otherwise only the first archive is
     * used, even when there are several.
     */
    @Override // com.taptap.sdk.cloudsave.internal.TapCloudSaveRequestCallback
    public void onArchiveListResult(List list) {
        Log.d("e", "onArchiveListResult: ");
        if (list.isEmpty()) {
            SaveManager.applyArchive(null);
            return;
        }
        ArchiveData archiveData = (ArchiveData) list.get(0);
        // The uuid is kept in SaveManager's static field, and the same value is passed to the data
        // request, which reports back through the AppSdkHub(3) callback.
        SaveManager.archiveUuid = archiveData.getUuid();
        String fileId = archiveData.getFileId();
        Log.d("e", "getArchiveData: ");
        TapTapCloudSave.getArchiveData(SaveManager.archiveUuid, fileId, new AppSdkHub(3));
    }

    @Override // com.taptap.sdk.cloudsave.internal.TapCloudSaveRequestCallback
    public void onArchiveUpdated(ArchiveData archiveData) {
        Log.d("e", "onArchiveUpdated: ");
    }

    @Override
    public void onFinish() {
    }

    /**
     * The error code and message are not passed on; SaveManager gets an empty string in every
     * case.
     */
    @Override // com.taptap.sdk.cloudsave.internal.TapCloudSaveRequestCallback
    public void onRequestError(int code, String message) {
        Log.d("e", "onRequestError: ");
        SaveManager.reportError("");
    }

    @Override
    public float getStart() {
        return 0.0f;
    }

    @Override
    public void clear() {
    }

    /**
     * Blocks the calling thread for up to about five minutes, so it must not run on the main
     * thread. It returns null when no result arrives, and a filled ReportResult otherwise.
     */
    public ReportResult reportData(b1_2 params) throws InterruptedException {
        DataReportRequest dataReportRequest = new DataReportRequest();
        // Copies fields a through g of params into the request; each is cast, so a field of the
        // wrong type throws ClassCastException.
        dataReportRequest.os = (String) params.a;
        dataReportRequest.rpcVersion = (String) params.g;
        dataReportRequest.bizType = "1";
        HashMap<String, String> bizData = new HashMap<>();
        dataReportRequest.bizData = bizData;
        bizData.put("apdid", (String) params.b);
        dataReportRequest.bizData.put("apdidToken", (String) params.c);
        dataReportRequest.bizData.put("umidToken", (String) params.d);
        dataReportRequest.bizData.put("dynamicKey", (String) params.e);
        dataReportRequest.deviceData = (Map) params.f;
        ReportClient client = reportHolder;
        DataReportService service = (DataReportService) client.service;
        ReportResult result = null;
        // When the client has no service, no request is sent and lastResult is read as it already
        // stands.
        if (service != null) {
            // Clearing the slot before starting the thread lets the loop tell a new result from an
            // old one.
            ReportClient.lastResult = null;
            new Thread(new SwitchRunnable(6, client, dataReportRequest)).start();
            // Wait up to five minutes for the background report to deliver a result
            for (int remaining = 300000; ReportClient.lastResult == null && remaining >= 0; remaining -= 50) {
                Thread.sleep(50L);
            }
        }
        DataReportResult dataReportResult = ReportClient.lastResult;
        // Defaults of false and empty strings stay in place for any field the server result does
        // not supply.
        ReportResult reportResult = new ReportResult();
        reportResult.success = false;
        String empty = "";
        reportResult.resultCode = empty;
        reportResult.apseDegrade = empty;
        if (dataReportResult != null) {
            reportResult.success = dataReportResult.success;
            reportResult.resultCode = dataReportResult.resultCode;
            Map<String, String> map = dataReportResult.resultData;
            if (map != null) {
                reportResult.apdid = map.get("apdid");
                reportResult.apdidToken = map.get("apdidToken");
                reportResult.dynamicKey = map.get("dynamicKey");
                reportResult.timeInterval = map.get("timeInterval");
                reportResult.webrtcUrl = map.get("webrtcUrl");
                reportResult.extraData = "";
                String drmSwitch = map.get("drmSwitch");
                // Only the first and third characters are kept. For example "101" gives "1" for
                // both fields, while "10" sets only drmSwitchFirst to "1".
                if (StringChecks.hasText(drmSwitch)) {
                    if (drmSwitch.length() > 0) {
                        reportResult.drmSwitchFirst = empty + drmSwitch.charAt(0);
                    }
                    if (drmSwitch.length() >= 3) {
                        reportResult.drmSwitchThird = empty + drmSwitch.charAt(2);
                    }
                }
                // apseDegrade stays an empty string unless the key is present; if the key is
                // present but maps to null, it becomes null.
                if (map.containsKey("apse_degrade")) {
                    reportResult.apseDegrade = map.get("apse_degrade");
                }
            }
            result = reportResult;
        }
        return result;
    }

    /**
     * Throws NameNotFoundException when no package with that name is installed.
     */
    public Signature[] getSignatures(PackageManager packageManager, String packageName) throws PackageManager.NameNotFoundException {
        return packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
    }

    /**
     * Returns false for any input, including null or empty text.
     */
    public boolean isEmptyText(CharSequence charSequence) {
        return false;
    }

    @Override
    public void trim(int level) {
    }

    /**
     * Rebuilds the background only when padding, compat padding or corner overlap differ from what
     * it already holds, which avoids a bounds update and redraw when nothing changed.
     */
    public void updateCardPadding(CardHost host, float padding) {
        CardView cardView = (CardView) host.cardView;
        RoundedBackground background = (RoundedBackground) host.background;
        boolean useCompatPadding = cardView.getUseCompatPadding();
        boolean preventCornerOverlap = cardView.getPreventCornerOverlap();
        if (!(padding == background.padding && background.useCompatPadding == useCompatPadding && background.preventCornerOverlap == preventCornerOverlap)) {
            background.padding = padding;
            background.useCompatPadding = useCompatPadding;
            background.preventCornerOverlap = preventCornerOverlap;
            background.updateBounds(null);
            background.invalidateSelf();
        }
        // Without compat padding no shadow space is reserved, so all four sides are set to 0.
        if (!cardView.getUseCompatPadding()) {
            host.setShadowPadding(0, 0, 0, 0);
            return;
        }
        RoundedBackground current = (RoundedBackground) host.background;
        float maxPadding = current.padding;
        float radius = current.radius;
        // Shadow insets are rounded up to whole pixels. For example a horizontal value of 3.2
        // becomes 4, and the same inset is used on left and right, as the vertical one is on top
        // and bottom.
        int horizontal = (int) Math.ceil(ShadowMetrics.horizontalPadding(maxPadding, radius, cardView.getPreventCornerOverlap()));
        int vertical = (int) Math.ceil(ShadowMetrics.verticalPadding(maxPadding, radius, cardView.getPreventCornerOverlap()));
        host.setShadowPadding(horizontal, vertical, horizontal, vertical);
    }
}
