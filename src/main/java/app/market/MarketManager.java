/*
 * Decides whether the running build counts as reviewed on its channel, and fetches the server's
 * market list when it does not. checkReviewed reads a per-channel flag and a shared review_version
 * from preferences. When these don't show the build as reviewed, requestMarkets sends a throttled
 * GET. Its MarketRequestCallback clears requesting and passes the list to applyMarketList, which
 * may store a new state and post MARKET_REVIEW. getInstance returns null until init has run.
 */
package app.market;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import app.info.AppInfo;
import app.network.DownloaderFactory;
import app.network.HttpMethod;
import app.resources.Event;
import app.resources.ListenerBus;
import app.resources.codes.EventCode;
import app.util.PrefsUtils;
import app.util.StringUtils;

import com.galreria.bean.MarketBean;
import com.galreria.bean.MarketListBean;

import java.util.ArrayList;
import java.util.List;

public class MarketManager {
    public static MarketManager instance;
    /**
     * Channels subject to the review check; any other channel is treated as reviewed at once.
     */
    public ArrayList<String> markets = new ArrayList<>();
    public Context context;
    /**
     * requesting and lastRequestTime together throttle requestMarkets; only MarketRequestCallback
     * clears requesting.
     */
    public boolean requesting = false;
    public long lastRequestTime;
    private static final String TAG = "MarketManager";

    public MarketManager(Context context) {
        this.context = context;
        markets.add("market_hw");
        markets.add("market_oppo");
        markets.add("market_xm");
        markets.add("market_vivo");
    }

    /**
     * Returns false straight away while a fetch may still be running; a later positive answer
     * arrives as a MARKET_REVIEW event, not as this return value.
     */
    public boolean isReviewed() {
        return checkReviewed(true);
    }

    public final void reportReviewEvent() {
        // Services run with no activity, so no bus may exist.
        if (ListenerBus.getInstance() != null)
            ListenerBus.getInstance().postEvent(new Event(EventCode.MARKET_REVIEW));
    }

    public final boolean checkReviewed(boolean request) {
        String curMarket = AppInfo.getChannel();
        Log.i(TAG, "review check market:" + curMarket);
        if (!markets.contains(curMarket)) {
            Log.i(TAG, "reviewed  true just for default market:" + curMarket);
            return true;
        }
        boolean reviewed = PrefsUtils.getBoolean(curMarket);
        if (reviewed) {
            String reviewVersion = PrefsUtils.getString("review_version");
            int comp = StringUtils.compareVersion(reviewVersion, AppInfo.getVersionName());
            // review version is bigger than or equals cur version, means has reviewed else means we have
            // a newer version need reviewed.
            if (comp >= 0) {
                Log.i(TAG, "market is reviewed? :true");
                return true;
            }
        }
        Log.i(TAG, "market is reviewed? :" + reviewed);
        // not reviewed yet, request the market list if asked to
        if (request) {
            // requestMarkets calls checkReviewed(false), so that inner check never requests again
            // and the two methods don't recurse.
            requestMarkets(false);
        }
        return false;
    }

    public void requestMarkets(boolean force) {
        if (checkReviewed(false))
            return;
        // Skips only when not forced, a request is marked in flight and it began under 10 s ago. A
        // request with no reply after 10 s no longer blocks a new one. force bypasses this
        // throttle but not the reviewed check above.
        if (!force && requesting
                && Math.abs(SystemClock.uptimeMillis() - lastRequestTime) < 10 * 1000) {
            Log.i(TAG, "market request skip : time limit");
            return;
        }
        requesting = true;
        lastRequestTime = SystemClock.uptimeMillis();
        Log.i(TAG, "start market request");
        DownloaderFactory.createDefault()
                .request(PrefsUtils.getString("server_url", "http://market.example:7111") + "/animals", HttpMethod.GET, MarketListBean.class, new MarketRequestCallback(this));
    }

    public final void applyMarketList(List<MarketBean> markets) {
        if (markets == null || markets.isEmpty())
            return;
        String curVersion = AppInfo.getVersionName();
        String curMarket = AppInfo.getChannel();
        for (MarketBean object : markets) {
            Log.i(TAG, "market:" + object.market + " version:" + object.version);
            // The name match ignores case, and every matching entry is handled in list order, so
            // with duplicates the last one that writes decides the stored state.
            if (curMarket.equalsIgnoreCase(object.market)) {
                int comp = StringUtils.compareVersion(curVersion, object.version);
                Log.i(TAG, "compareVersion:" + comp);
                // current version is older than the listed one, so treat it as reviewed.
                if (comp < 0) {
                    // The current version, not the listed one, is stored as review_version, so the
                    // build stays reviewed until a different, newer version name is running.
                    saveReviewState(curVersion, curMarket, true);
                    reportReviewEvent();
                } else if (comp == 0) {
                    // versions are equals, record the review state directly.
                    saveReviewState(curVersion, curMarket, object.review);
                    if (object.review) {
                        reportReviewEvent();
                    }
                } // if comp > 0 the stored review state is left unchanged.
            }
        }
    }

    /**
     * The flag's key is the channel name itself, while review_version is one key shared by all
     * channels.
     */
    public final void saveReviewState(String version, String market, boolean reviewed) {
        PrefsUtils.putBoolean(market, reviewed);
        PrefsUtils.putString("review_version", version);
    }

    public static void init(Context context) {
        instance = new MarketManager(context);
    }

    public static MarketManager getInstance() {
        return instance;
    }
}
