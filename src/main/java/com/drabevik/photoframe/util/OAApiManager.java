/*
 * Talks to backend HTTP endpoints through OkHttp. It reports a new install once, fetches remote
 * settings into AppSharedUtil and posts a contact form. One shared instance comes from
 * getInstance, which refuses to return it without a network. The install report and the settings
 * fetch run synchronously on the calling thread and throw on transport or HTTP errors, while the
 * contact upload is asynchronous. Handlers receive message 1 for success and 0 for failure, and
 * device descriptors from DeviceUtil are upper-cased before sending.
 */
package com.drabevik.photoframe.util;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.drabevik.photoframe.model.pojo.ContactInfo;

import java.io.IOException;
import java.util.Iterator;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONObject;

public class OAApiManager {
    public static final String TAG = "OAApiManagerBase";
    public static final String new_install = "new_install";

    public static final String GET_APP_SETTINGS = "get_app_settings";

    /**
     * Media type for the contact upload body.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private Gson mGson;
    /**
     * Shared instance. It keeps the Context from the first successful getInstance call, and
     * contexts passed later are ignored.
     */
    private static OAApiManager mAppManager = null;
    public Context mContext;

    /**
     * Base client. Each request builds a derived client from it, which shares its connection pool
     * and settings.
     */
    public final OkHttpClient client = new OkHttpClient();

    protected OAApiManager(Context context) {
        mContext = context;
    }

    /**
     * Built lazily on first use. Because of pretty printing, JSON produced here contains newlines
     * and indentation.
     */
    public Gson getGson() {
        if (mGson == null) {
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.setPrettyPrinting();
            mGson = gsonBuilder.create();
        }
        return mGson;
    }

    /**
     * The network check runs on every call, even when the instance already exists, so callers must
     * handle the No network exception each time.
     */
    public static OAApiManager getInstance(Context context) throws Exception {
        if (!Utils.isNetworkPresent(context)) {
            throw new Exception("No network");
        }
        if (mAppManager == null) {
            mAppManager = new OAApiManager(context);
        }
        return mAppManager;
    }

    /**
     * Cache for the encrypted query suffix. It is public and non-final, so setting it back to an
     * empty string forces a rebuild.
     */
    public String settings_eparam = "";

    /**
     * Builds a suffix such as &edata=... from upper-cased descriptors joined as key=value pairs,
     * then encrypted and URL-encoded. If encryption fails, the suffix is still &edata= with an
     * empty value, and that non-empty string is cached, so encryption is not retried.
     */
    private String getEncryptedSettingsExtraParam() {
        if (settings_eparam != null && settings_eparam.length() > 0) {
            return settings_eparam;
        }

        settings_eparam = "";
        // get extra param edata
        String data = "timezone=" + DeviceUtil.getTimeZone().toUpperCase();
        data += "&carrier=" + DeviceUtil.getCarrierName(mContext).toUpperCase();
        data += "&brand=" + DeviceUtil.getBrand().toUpperCase();
        data += "&devicemodel=" + DeviceUtil.getModel().toUpperCase();
        data += "&deviceversion=" + DeviceUtil.getDeviceVersion().toUpperCase();

        String edata = encrypted(data);
        // Uri.encode escapes Base64 characters such as +, / and = so that the server receives the
        // ciphertext intact.
        edata = Uri.encode(edata);
        settings_eparam += "&edata=" + edata;
        return settings_eparam;
    }

    /**
     * Uses the same key and IV assembly as the response decryption in getPublishersAppSettings, so
     * the two must change together. Returns an empty string when anything in the chain throws.
     */
    private String encrypted(String data) {
        String edata = "";
        try {
            edata = EConstants.java_aes_encrypt(data,
                    StringXORer.decode("", new String(Base64.decode(EConstants.STRING_DATA_ENCRYPTION_KEY_P1_1))) + EConstants.STRING_DATA_ENCRYPTION_KEY_MIDDLE + StringXORer.decode("", new String(Base64.decode(""))),
                    StringXORer.decode("", new String(Base64.decode(""))));
        } catch (Exception ignored) {
        }
        return edata;
    }

    // Default API
    public void onNewInstall(boolean first_install_only, long install_count) throws Exception {
        // Examples: (true, 1) and (false, 7) send the report, while (true, 3) does nothing.
        if (!first_install_only || install_count == 1) {
            onNewInstall();
        }
    }

    // Default API
    public void onNewInstall() throws Exception {
        // Runs only while FIRST_RUN is false. On a success response the flag is flipped from false
        // to true, so later calls skip the request. A failed or unsuccessful call leaves it false,
        // and the next call retries.
        if (!AppSharedUtil.getInstance(mContext).getBoolValue("FIRST_RUN")) {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            builder.addFormDataPart("uid", "" + AppSharedUtil.getInstance(mContext).getStringValue("USER_UNIQUE_ID"));
            builder.addFormDataPart("timezone", "" + DeviceUtil.getTimeZone().toUpperCase());
            builder.addFormDataPart("carrier", "" + DeviceUtil.getCarrierName(mContext).toUpperCase());
            builder.addFormDataPart("brand", "" + DeviceUtil.getBrand().toUpperCase());
            builder.addFormDataPart("device_model", "" + DeviceUtil.getModel().toUpperCase());
            builder.addFormDataPart("device_version", "" + DeviceUtil.getDeviceVersion().toUpperCase());
            builder.addFormDataPart("package_name", mContext.getApplicationContext().getPackageName());

            RequestBody formBody = builder.build();
            String url = "https://data.backend.example/api/applications/" + new_install + "/";
            // The execute below blocks, so this must run off the main thread. Both synchronous
            // requests send the Code-Version header.
            Request request = new Request.Builder().header("Code-Version", "PF_DROID_1").url(url).post(formBody).build();

            Response response = null;
            try {
                Call call = client.newBuilder().build().newCall(request);
                response = call.execute();
                // Any non-2xx status becomes an IOException. Like other failures it is rethrown to
                // the caller after the finally block closes the response.
                if (!response.isSuccessful()) throw new IOException("Unexpected code " + response);

                String responseResult = response.body().string();
                JSONObject resultObject = new JSONObject(responseResult);

                // A missing success field reads as false and leaves FIRST_RUN unchanged.
                boolean success = resultObject.optBoolean("success");
                if (success) {
                    // Reset
                    AppSharedUtil.getInstance(mContext).setBoolValue("FIRST_RUN", !AppSharedUtil.getInstance(mContext).getBoolValue("FIRST_RUN"));
                }
            } catch (Exception e) {
                throw e;
            } finally {
                if (response != null) response.close();
            }
        }
    }

    // Default API
    public void getPublishersAppSettings(final Handler mHandler) throws Exception {
        // The query string carries the package name followed by the encrypted descriptor suffix,
        // and the GET runs synchronously.
        String url = "https://api.backend.example/api/" + GET_APP_SETTINGS + "?package_name=" + mContext.getApplicationContext().getPackageName();
        url += getEncryptedSettingsExtraParam();
        Request request = new Request.Builder().header("Code-Version", "PF_DROID_1").url(url).build();

        Response response = null;
        try {
            Call call = client.newBuilder().build().newCall(request);
            response = call.execute();
            // Transport errors, non-2xx statuses and body read failures propagate to the caller
            // without any Handler message. Only outcomes after the body is read reach the Handler.
            if (!response.isSuccessful()) throw new IOException("Unexpected code " + response);

            String responseResult = response.body().string();
            JSONObject resultObject = null;
            // The body is first tried as plain JSON. If that fails, it is treated as Base64
            // ciphertext, decrypted with the same key and IV as encrypted, and parsed again. If
            // both attempts fail, resultObject stays null and the Handler gets 0.
            try {
                resultObject = new JSONObject(responseResult);
            } catch (Exception e1) {
                try {
                    resultObject = new JSONObject(EConstants.java_aes_decrypt(responseResult,
                            StringXORer.decode("", new String(Base64.decode(EConstants.STRING_DATA_ENCRYPTION_KEY_P1_1))) + EConstants.STRING_DATA_ENCRYPTION_KEY_MIDDLE + StringXORer.decode("", new String(Base64.decode(""))),
                            StringXORer.decode("", new String(Base64.decode("")))));
                } catch (Exception e2) {
                    resultObject = null;
                }
            }
            try {
                boolean success = resultObject != null && resultObject.optBoolean("success");
                if (success) {
                    // Message Settings
                    JSONArray messageArray = resultObject.optJSONArray("message");
                    if (messageArray != null) {
                        int length = messageArray.length();
                        for (int i = 0; i < length; i++) {
                            // A failure on one element abandons that object's remaining keys but
                            // does not stop the following elements.
                            try {
                                JSONObject jsonObject = messageArray.getJSONObject(i);
                                Iterator<String> it = jsonObject.keys();

                                while (it.hasNext()) {
                                    String name = it.next();
                                    Object value = jsonObject.get(name);

                                    if (value instanceof Integer) {
                                        AppSharedUtil.getInstance(mContext).setIntValue(name, jsonObject.getInt(name));
                                    } else if (value instanceof String) {
                                        AppSharedUtil.getInstance(mContext).setStringValue(name, jsonObject.getString(name));
                                    } else if (value instanceof Boolean) {
                                        AppSharedUtil.getInstance(mContext).setBoolValue(name, jsonObject.getBoolean(name));
                                    } else if (value instanceof Long) {
                                        AppSharedUtil.getInstance(mContext).setLongValue(name, jsonObject.getLong(name));
                                    } else if (value instanceof Double) {
                                        AppSharedUtil.getInstance(mContext).setDoubleValue(name, jsonObject.getDouble(name));
                                    }
                                }
                            } catch (Exception ignored) {
                            }
                        }
                    }
                    // House Ads Settings
                    messageArray = resultObject.optJSONArray("house_ads");
                    // House ads and app settings use the same routine. Message is written first
                    // and app_settings last, so a key repeated across arrays ends with the
                    // app_settings value.
                    if (messageArray != null) {
                        int length = messageArray.length();
                        for (int i = 0; i < length; i++) {
                            try {
                                JSONObject jsonObject = messageArray.getJSONObject(i);
                                Iterator<String> it = jsonObject.keys();

                                while (it.hasNext()) {
                                    String name = it.next();
                                    Object value = jsonObject.get(name);

                                    if (value instanceof Integer) {
                                        AppSharedUtil.getInstance(mContext).setIntValue(name, jsonObject.getInt(name));
                                    } else if (value instanceof String) {
                                        AppSharedUtil.getInstance(mContext).setStringValue(name, jsonObject.getString(name));
                                    } else if (value instanceof Boolean) {
                                        AppSharedUtil.getInstance(mContext).setBoolValue(name, jsonObject.getBoolean(name));
                                    } else if (value instanceof Long) {
                                        AppSharedUtil.getInstance(mContext).setLongValue(name, jsonObject.getLong(name));
                                    } else if (value instanceof Double) {
                                        AppSharedUtil.getInstance(mContext).setDoubleValue(name, jsonObject.getDouble(name));
                                    }
                                }
                            } catch (Exception ignored) {
                            }
                        }
                    }
                    // App Settings
                    messageArray = resultObject.optJSONArray("app_settings");
                    if (messageArray != null) {
                        int length = messageArray.length();
                        for (int i = 0; i < length; i++) {
                            try {
                                JSONObject jsonObject = messageArray.getJSONObject(i);
                                Iterator<String> it = jsonObject.keys();

                                while (it.hasNext()) {
                                    String name = it.next();
                                    Object value = jsonObject.get(name);

                                    if (value instanceof Integer) {
                                        AppSharedUtil.getInstance(mContext).setIntValue(name, jsonObject.getInt(name));
                                    } else if (value instanceof String) {
                                        AppSharedUtil.getInstance(mContext).setStringValue(name, jsonObject.getString(name));
                                    } else if (value instanceof Boolean) {
                                        AppSharedUtil.getInstance(mContext).setBoolValue(name, jsonObject.getBoolean(name));
                                    } else if (value instanceof Long) {
                                        AppSharedUtil.getInstance(mContext).setLongValue(name, jsonObject.getLong(name));
                                    } else if (value instanceof Double) {
                                        AppSharedUtil.getInstance(mContext).setDoubleValue(name, jsonObject.getDouble(name));
                                    }
                                }
                            } catch (Exception ignored) {
                            }
                        }
                    }
                    // Sent only after all three arrays have been processed.
                    if (mHandler != null) mHandler.sendEmptyMessage(1);
                } else if (mHandler != null) {
                    mHandler.sendEmptyMessage(0);
                }
            } catch (Exception e) {
                // Any unexpected failure while storing also reports 0.
                if (mHandler != null) mHandler.sendEmptyMessage(0);
            }
        } catch (Exception e) {
            throw e;
        } finally {
            if (response != null) {
                try {
                    // Only the body is closed here, and failures while closing are ignored.
                    response.body().close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public void onUploadContactUs(ContactInfo contactInfo, final Handler mHandler) throws Exception {
        String json = getGson().toJson(contactInfo);
        // The round trip through a TreeMap orders fields alphabetically by name. Under Gson's
        // default mapping, numeric fields become doubles, so 3 is sent as 3.0, and pretty printing
        // adds whitespace.
        TreeMap map = getGson().fromJson(json, TreeMap.class);
        String valuesJson = getGson().toJson(map);

        // The request is enqueued, so this method returns before the upload finishes. The
        // callbacks run on an OkHttp background thread and reach the caller only through the
        // Handler.
        OkHttpClient client = this.client.newBuilder().build();
        RequestBody requestBody = RequestBody.create(valuesJson, JSON);

        String url = getApi();

        Call call = client.newCall(new Request.Builder().url(url).post(requestBody).build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {
                // Network failures and cancellations report 0.
                e.printStackTrace();
                if (mHandler != null) mHandler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
                // The body is never read; only the status code decides between 1 and 0.
                response.close();
                if (!response.isSuccessful()) {
                    if (mHandler != null) mHandler.sendEmptyMessage(0);
                } else {
                    if (mHandler != null) mHandler.sendEmptyMessage(1);
                }
            }
        });
    }

    /**
     * Fixed endpoint for the contact form. Unlike the other requests, this one sends no
     * Code-Version header.
     */
    private String getApi() {
        return "https://contact-api.example/Prod/submitForm";
    }

}
