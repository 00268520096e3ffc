/*
 * Posts a model to the gateway on a new thread and hands the outcome back on the main thread
 * through DefaultResponse. The model class is read by reflection and must expose public fields
 * named request and response. On success the parsed body is stored in the model's response field,
 * and onSuccess receives the same model object. A non-200 status or any exception becomes exactly
 * one onError call.
 */
package com.ixmeto.sdk.util;

import android.content.Context;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixmeto.sdk.BocAasPayManager;
import com.ixmeto.sdk.config.DefaultResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The gateway's protocol: a model (appTrade, payView) is posted as the JSON of its request to
 * the base URL plus the model's name. A 200 answer is the JSON of its response; any other
 * answer is {"code", "message"}, sent in GBK and read here as ISO-8859-1.
 */
public class HttpUtils {

    public static <T> void requestMode(Context context, T model, DefaultResponse<T> response) {
        // Built from the context's main looper before the thread starts, so every callback runs on
        // the main thread whichever thread called requestMode.
        Handler main = new Handler(context.getMainLooper());
        Gson gson = new Gson();
        new Thread(() -> {
            try {
                // getField sees only public fields; a model without them throws here and ends in
                // onError with code -1.
                Field request = model.getClass().getField("request");
                Field answer = model.getClass().getField("response");
                URL url = new URL(BocAasPayManager.getCanister().getBaseUrl() + model.getClass().getSimpleName());
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(gson.toJson(request.get(model)).getBytes(StandardCharsets.UTF_8));
                }
                int status = connection.getResponseCode();
                if (status == HttpURLConnection.HTTP_OK) {
                    String body = read(connection.getInputStream(), "UTF-8");
                    answer.set(model, gson.fromJson(body, answer.getType()));
                    main.post(() -> response.onSuccess(model));
                } else {
                    JsonObject error = gson.fromJson(read(connection.getErrorStream(), "ISO-8859-1"), JsonObject.class);
                    main.post(() -> response.onError(error.get("code").getAsString(), error.get("message").getAsString()));
                }
            } catch (Exception e) {
                // String.valueOf turns a null exception message into the text "null" instead of
                // passing null on.
                main.post(() -> response.onError("-1", String.valueOf(e.getMessage())));
            }
        }, "HttpUtils").start();
    }

    private static String read(InputStream in, String charset) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        // Decodes only once every byte is collected, so a multi-byte character split across two
        // reads is not broken.
        return bytes.toString(charset);
    }
}
