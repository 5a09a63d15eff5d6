/*
 * Receives the reply to requestMarkets and hands it back to MarketManager.
 */
package app.market;

import android.util.Log;

import app.network.ResponseCallback;

import com.galreria.bean.MarketListBean;

public class MarketRequestCallback implements ResponseCallback {
    public final MarketManager manager;

    public MarketRequestCallback(MarketManager manager) {
        this.manager = manager;
    }

    @Override
    public <T> void onSuccess(T result, String tag) {
        // Both outcomes clear requesting so the throttle in requestMarkets lets the next call
        // through; a result of any other type is only logged.
        manager.requesting = false;
        if (result instanceof MarketListBean) {
           manager.applyMarketList(((MarketListBean)result).marketList);
        }
        Log.i("MarketManager", "market request onSuccess");
    }

    @Override
    public void onError(String msg, int errorCode) {
        manager.requesting = false;
        Log.i("MarketManager", "market request onError:" + msg);
    }
}
