/*
 * Reports analytics events to the Umeng SDK behind the AnalyticsTracker interface. Call initialize
 * once before the other methods. Page visits are not collected on their own, so screens must
 * forward their resume and pause calls.
 */
package com.galreria.umeng;

import android.content.Context;
import android.util.Log;

import app.ui.stats.AnalyticsTracker;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.Map;

public class UmengStats implements AnalyticsTracker {
    public final String tag = "UMENG";
    public Context context;

    public UmengStats(Context context) {
        this.context = context;
        Log.i(this.tag, "UmengStats");
    }

    @Override
    public void initialize() {
        // The SDK keeps this Context and onEvent reuses it, while onResume and onPause use the
        // Context passed to them.
        UMConfigure.init(this.context, UMConfigure.DEVICE_TYPE_PHONE, (String) null);
        UMConfigure.setProcessEvent(true);
        // In manual mode, page visits are recorded only through the onResume and onPause calls.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);
    }

    @Override
    public void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    @Override
    public void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    @Override
    public void onEvent(String key) {
        // Logged before the enabled check, so it appears even when nothing is reported.
        Log.i(this.tag, "UmengStats key:" + key);
        if (this.isStatsEnabled()) {
            Map<String, Object> map = new HashMap(1);
            // The event's single attribute reuses the event name as both key and value, e.g.
            // "share" becomes {share=share}.
            map.put(key, key);
            MobclickAgent.onEventObject(this.context, key, map);
        }

    }

    @Override
    public void onEventWithAttribute(String key, String attrKey, String attrValue) {
        if (this.isStatsEnabled()) {
            Map<String, Object> map = new HashMap<>(1);
            map.put(attrKey, attrValue);
            MobclickAgent.onEventObject(this.context, key, map);
        }

    }

    /**
     * Always returns true, so both event methods report on every call.
     */
    public final boolean isStatsEnabled() {
        return true;
    }
}
