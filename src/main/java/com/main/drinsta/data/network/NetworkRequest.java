/*
 * Carries the app's HTTP traffic. post turns a map from params into JSON, and uploadHealthFile
 * builds a multipart body by hand; both pass the bytes to send, which runs the POST on a shared
 * thread pool. send turns any answer other than 200 into an Error. download streams an absolute
 * URL into a file on the same pool. Every listener call is posted back to the main looper, so
 * callbacks may touch views.
 */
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
import com.main.drinsta.data.network.listeners.UploadRecordListener;
import com.main.drinsta.ui.DoctorInstaActivity;
import com.main.drinsta.utils.helpers.ProgressHelper;
import com.main.drinsta.utils.Error;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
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
    /**
     * A cached pool reuses idle threads and starts a new one whenever all are busy, so concurrent
     * requests run side by side.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Every listener callback of this class is posted through this handler, so it runs on the UI
     * thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Builds a map from alternating keys and values, e.g. params("blogId", "7") gives {blogId=7}.
     * Keys must be Strings or the cast throws. An odd count throws ArrayIndexOutOfBoundsException,
     * and a repeated key keeps its later value.
     */
    public static Map<String, Object> params(Object... keysAndValues) {
        Map<String, Object> params = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2)
            params.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return params;
    }

    public static String baseUrl(Context context) {
        // The base_url resource is looked up even when the property is set, because it is passed
        // as the default argument.
        return System.getProperty("drinsta.api.url", context.getString(R.string.base_url));
    }

    /**
     * Posts the parameters to the path; the listener hears on the main thread the body of a 200 answer,
     * or else the answer's code and message.
     */
    public static void post(Context context, String path, Map<String, Object> params, Interface.BaseRequestInterface listener) {
        // Gson writes the map as one JSON object, so a list value becomes a nested JSON array.
        send(context, path, "application/json", new Gson().toJson(params).getBytes(StandardCharsets.UTF_8), listener);
    }

    /**
     * Uploads a medical record as a multipart form: its fields and the file's bytes, with a progress dialog when asked.
     */
    public static void uploadHealthFile(DoctorInstaActivity activity, String recordName, String docType, String fileExtention, String childId,
                                        String from, byte[] data, UploadRecordListener listener, boolean showProgress) {
        // The boundary is time-based and changes from call to call; it must not occur in the
        // file's bytes, or the part would be split early.
        String boundary = "----drinsta" + System.currentTimeMillis();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // Field parts follow HashMap order, not argument order, and the StringBuilder writes a
        // null value as the text null.
        Map<String, Object> fields = params("recordName", recordName, "docType", docType, "fileExtention", fileExtention, "childId", childId, "from", from);
        StringBuilder head = new StringBuilder();
        for (Map.Entry<String, Object> field : fields.entrySet())
            head.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"").append(field.getKey()).append("\"\r\n\r\n")
                    .append(field.getValue()).append("\r\n");
        // The file part comes last with filename recordName.fileExtention, so "scan" and "pdf"
        // give scan.pdf; its raw bytes are written next, with no encoding.
        head.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"file\"; filename=\"").append(recordName).append('.').append(fileExtention)
                .append("\"\r\nContent-Type: application/octet-stream\r\n\r\n");
        byte[] fieldBytes = head.toString().getBytes(StandardCharsets.UTF_8);
        body.write(fieldBytes, 0, fieldBytes.length);
        body.write(data, 0, data.length);
        // This writes CRLF and then the closing delimiter with its trailing dashes, which ends the
        // body.
        byte[] tail = ("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8);
        body.write(tail, 0, tail.length);
        if (showProgress)
            ProgressHelper.showProgressDialog(activity, false);
        // The inner listener hides the dialog on both outcomes and only then tells the caller.
        send(activity, "records/upload", "multipart/form-data; boundary=" + boundary, body.toByteArray(), new Interface.BaseRequestInterface() {
            @Override
            public void onSuccess(String response) {
                ProgressHelper.hideProgressDialog();
                listener.onUploadRecordListenerSuccessful();
            }

            @Override
            public void onError(Error error) {
                ProgressHelper.hideProgressDialog();
                listener.onUploadRecordListenerFailed(error);
            }
        });
    }

    /**
     * Saves the file at the URL; the listener hears the saved file's path, or the failure.
     */
    public static void download(String url, File file, Interface.BaseRequestInterface listener) {
        // No base URL is added here, so url must be absolute. Only the auth header is set, so the
        // request uses HttpURLConnection's default method.
        executor.execute(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestProperty("Authorization", new UserPreferences().getAuthToken());
                // Any code other than 200 fails with the error stream's text as the message.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                    throw new IOException(read(connection.getErrorStream()));
                // A file with no parent makes getParentFile null, and the resulting exception
                // lands in the RuntimeException catch.
                file.getParentFile().mkdirs();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; )
                        out.write(buffer, 0, n);
                }
                mainHandler.post(() -> listener.onSuccess(file.getPath()));
            } catch (IOException | RuntimeException e) {
                Tracer.error(TAG, url + ": " + e);
                // Every failure here, a non-200 answer included, reaches the listener with code 0.
                mainHandler.post(() -> listener.onError(new Error(0, e.getMessage())));
            }
        });
    }

    private static void send(Context context, String path, String contentType, byte[] body, Interface.BaseRequestInterface listener) {
        String url = baseUrl(context) + path;
        // The token is read on the calling thread before the task is queued, so each request
        // carries the token current at call time.
        String token = new UserPreferences().getAuthToken();
        executor.execute(() -> {
            Error error;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", contentType);
                connection.setRequestProperty("Authorization", token);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
                int code = connection.getResponseCode();
                // Bodies of codes under 400 come from the input stream and others from the error
                // stream; a null error stream reads as an empty string.
                String response = read(code < 400 ? connection.getInputStream() : connection.getErrorStream());
                // Only exactly 200 counts as success; a 201 takes the error path with code 201.
                if (code == HttpURLConnection.HTTP_OK) {
                    mainHandler.post(() -> listener.onSuccess(response));
                    return;
                }
                // The body's message field becomes the Error text, e.g. 401 with
                // {"message":"expired"} gives Error(401, "expired"). An empty body parses to null
                // and keeps the raw text, and a body that is not a JSON object throws into the
                // catch, giving code 0.
                JsonObject json = new Gson().fromJson(response, JsonObject.class);
                error = new Error(code, json != null && json.has("message") ? json.get("message").getAsString() : response);
            } catch (IOException | RuntimeException e) {
                Tracer.error(TAG, url + ": " + e);
                error = new Error(0, e.getMessage());
            }
            // error is assigned in both the try and the catch, so it is not effectively final;
            // this copy lets the lambda capture it.
            Error failure = error;
            mainHandler.post(() -> listener.onError(failure));
        });
    }

    /**
     * Drains and closes the stream and decodes it as UTF-8; a null stream yields an empty string.
     */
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
