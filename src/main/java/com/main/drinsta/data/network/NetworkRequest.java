package com.main.drinsta.data.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.main.drinsta.R;
import com.main.drinsta.data.datamanager.Tracer;
import com.main.drinsta.data.datamanager.UserPreferences;
import com.main.drinsta.data.network.listeners.Interface;
import com.main.drinsta.utils.Error;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends the app's requests to the Dr Insta API: JSON in, JSON out, the session's auth token in a header.
 * The base URL is the string resource base_url unless the system property drinsta.api.url names another.
 */
public class NetworkRequest {

    private static final String TAG = "NetworkRequest";
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static Map<String, Object> params(Object... keysAndValues) {
        Map<String, Object> params = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2)
            params.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return params;
    }

    public static String baseUrl(Context context) {
        return System.getProperty("drinsta.api.url", context.getString(R.string.base_url));
    }

    /**
     * Posts the parameters to the path; the listener hears on the main thread the body of a 200 answer,
     * or else the answer's code and message.
     */
    public static void post(Context context, String path, Map<String, Object> params, Interface.BaseRequestInterface listener) {
        String url = baseUrl(context) + path;
        String token = new UserPreferences().getAuthToken();
        byte[] body = new Gson().toJson(params).getBytes(StandardCharsets.UTF_8);
        executor.execute(() -> {
            Error error;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setRequestProperty("Authorization", token);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
                int code = connection.getResponseCode();
                String response = read(code < 400 ? connection.getInputStream() : connection.getErrorStream());
                if (code == HttpURLConnection.HTTP_OK) {
                    mainHandler.post(() -> listener.onSuccess(response));
                    return;
                }
                JsonObject json = new Gson().fromJson(response, JsonObject.class);
                error = new Error(code, json != null && json.has("message") ? json.get("message").getAsString() : response);
            } catch (IOException | RuntimeException e) {
                Tracer.error(TAG, url + ": " + e);
                error = new Error(0, e.getMessage());
            }
            Error failure = error;
            mainHandler.post(() -> listener.onError(failure));
        });
    }

    private static String read(InputStream in) throws IOException {
        if (in == null)
            return "";
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = stream.read(buffer)) > 0; )
                out.write(buffer, 0, n);
            return out.toString("UTF-8");
        }
    }
}
