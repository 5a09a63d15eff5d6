/*
 * Turns an OkHttp response into a ResponseCallback result. The body is read as text and, when a
 * target class is given, parsed with Gson. Each failure stage has its own negative code: -100 for
 * transport, -110 for a missing response or body, -120 for an empty or unreadable body, -130 for a
 * parse error.
 */
package app.network.http;

import app.network.ResponseCallback;

import app.util.StringUtils;

import com.google.gson.Gson;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;

public class JsonResponseCallback implements Callback {

    public final DefaultHttpService service;
    public final ResponseCallback listener;
    public final Class responseType;



    public JsonResponseCallback(DefaultHttpService service
            , ResponseCallback listener, Class clazz) {
        this.service = service;
        this.listener = listener;
        this.responseType = clazz;
    }
    @Override
    public void onFailure(Call call, IOException e) {
        // A null listener makes both callbacks do nothing.
        if (listener == null) return;
        if (e != null) {
            listener.onError(e.getMessage(), -100);
        } else {
            listener.onError("unknown", -100);
        }
    }
    @Override
    public void onResponse(Call call, Response response) {
        if (listener == null) return;
        if (response == null) {
            listener.onError("response error", -110);
            return;
        }
        ResponseBody responseBody = response.body();
        if (responseBody == null) {
            listener.onError("response error", -110);
            return;
        }
        String json = null;
        try {
            // string() reads the whole body; if it throws, json stays null and the check below
            // reports -120.
            json = responseBody.string();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (StringUtils.isEmpty(json)) {
            listener.onError("empty body", -120);
            return;
        }
        // Without a type, success carries null data and the raw text.
        if (responseType == null) {
            listener.onSuccess(null, json);
            return;
        }
        try {
            Gson gson = new Gson();
            // Malformed JSON or a shape that doesn't fit responseType lands in the catch and is
            // reported as -130.
            Object data = gson.fromJson(json, responseType);
            listener.onSuccess(data, json);
        } catch (Throwable e) {
            e.printStackTrace();
            listener.onError("parse error", -130);
        }
    }
}
