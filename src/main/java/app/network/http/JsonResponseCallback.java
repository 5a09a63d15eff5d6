package app.network.http;

import app.network.ResponseCallback;

import app.util.StringUtils;

import com.google.gson.Gson;

import d.J;
import d.L;

import java.io.IOException;

public class JsonResponseCallback implements d.g {

    public final DefaultHttpService service;
    public final ResponseCallback listener;
    /**
     * A null type skips parsing and hands back only the raw JSON.
     */
    public final Class responseType;



    public JsonResponseCallback(DefaultHttpService service
            , ResponseCallback listener, Class clazz) {
        this.service = service;
        this.listener = listener;
        this.responseType = clazz;
    }
    /**
     * Transport failure; both branches report -100, with the exception message when there is one.
     */
    @Override
    public void a(d.f_2 call, IOException e) {
        if (listener == null) return;
        if (e != null) {
            listener.onError(e.getMessage(), -100);
        } else {
            listener.onError("unknown", -100);
        }
    }
    @Override
    public void a(d.f_2 call, J response) {
        if (listener == null) return;
        if (response == null) {
            listener.onError("response error", -110);
            return;
        }
        L responseBody = response.a();
        if (responseBody == null) {
            listener.onError("response error", -110);
            return;
        }
        // A read failure leaves json null, so it is reported as empty body (-120).
        String json = null;
        try {
            json = responseBody.f();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (StringUtils.isEmpty(json)) {
            listener.onError("empty body", -120);
            return;
        }
        if (responseType == null) {
            listener.onSuccess(null, json);
            return;
        }
        try {
            Gson gson = new Gson();
            Object data = gson.fromJson(json, responseType);
            listener.onSuccess(data, json);
        } catch (Throwable e) {
            e.printStackTrace();
            listener.onSuccess(null, json);
        }
    }
}
