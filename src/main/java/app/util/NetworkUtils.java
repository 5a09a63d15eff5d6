/*
 * Answers connectivity questions from ConnectivityManager. It reduces the connection to a type
 * name such as "wifi", a mobile APN name or "no_network", and derives a numeric code and wifi,
 * mobile and connected flags from that name. When a NetworkSnapshot is set, each state query
 * except the proxy checks returns the snapshot's stored field instead. Live lookups go through
 * fetchNetworkInfo, which also stores its result in cachedNetworkInfo for cached callers.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Build;

import app.resources.ContextHolder;

/**
 * Static network-connectivity helpers. A snapshot set through
 * {@link #setSnapshot(NetworkSnapshot)} takes precedence over live queries.
 */
public class NetworkUtils {
    /**
     * The last live fetch result, including null when nothing is connected; setSnapshot also
     * overwrites it with the snapshot's info.
     */
    public static NetworkInfo cachedNetworkInfo = null;
    /**
     * Set by the first live fetch and never cleared here, so from then on cached lookups return
     * cachedNetworkInfo without asking the system.
     */
    public static boolean hasCachedInfo = false;
    /**
     * While non-null, this overrides live queries. Each reader tests it without the lock and again
     * inside it, so a snapshot cleared in between falls through to the live path.
     */
    public static NetworkSnapshot snapshot = null;

    /**
     * Precomputed answers, one per query: info for fetchNetworkInfo, typeName for
     * getNetworkTypeName, typeCode for getNetworkTypeCode, and the three flags for the boolean
     * checks.
     */
    public static class NetworkSnapshot {
        public NetworkInfo info;
        public String typeName;
        public boolean connected;
        public boolean wifi;
        public boolean mobile;
        public int typeCode;
    }

    public static String getNetworkType() {
        return getNetworkTypeName(false);
    }

    public static NetworkInfo getNetworkInfo() {
        return fetchNetworkInfo(false);
    }

    public static NetworkInfo getNetworkInfoWithCache() {
        return fetchNetworkInfo(true);
    }

    /**
     * Codes: 2 for Wi-Fi, 1 for a connection without a proxy, 0 with a proxy, 99 for no network
     * (the names "no_network", "-1" or "0").
     */
    public static int getNetworkTypeCode() {
        if (snapshot != null) {
            synchronized (NetworkUtils.class) {
                if (snapshot != null) {
                    return snapshot.typeCode;
                }
            }
        }
        String typeName = getNetworkType();
        if ("no_network".equals(typeName) || "-1".equals(typeName) || "0".equals(typeName)) {
            return 99;
        }
        if ("wifi".equalsIgnoreCase(typeName)) {
            return 2;
        }
        return !isProxySet() ? 1 : 0;
    }

    /**
     * From API 11 the http.proxyHost system property is read. Older versions ask Proxy.getHost and
     * return an empty string, not null, for a wifi host containing "10.0.0"; isProxySet still
     * counts that as a proxy.
     */
    public static String getProxyHost() {
        String host;
        if (Build.VERSION.SDK_INT >= 11) {
            return System.getProperty("http.proxyHost");
        }
        Context context = ContextHolder.getAppContext();
        if (context == null) {
            return null;
        }
        host = Proxy.getHost(context);
        if (!isWifi() || host == null || host.indexOf("10.0.0") == -1) {
            return host;
        }
        return "";
    }

    /**
     * Needs an application context even on the system-property path; any exception counts as no
     * proxy.
     */
    public static boolean isProxySet() {
        if (ContextHolder.getAppContext() == null) {
            return false;
        }
        try {
            return getProxyHost() != null;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isMobileNetwork() {
        if (snapshot != null) {
            synchronized (NetworkUtils.class) {
                if (snapshot != null) {
                    return snapshot.mobile;
                }
            }
        }
        String typeName = getNetworkType();
        // Any other name, including the APN names from getNetworkTypeName and "unknown" for a
        // mobile connection without extra info, counts as mobile.
        return !"wifi".equals(typeName) && !"no_network".equals(typeName);
    }

    /**
     * Without a snapshot this queries live info through getNetworkInfo, never the cache.
     */
    public static boolean isNetworkConnected() {
        if (snapshot != null) {
            synchronized (NetworkUtils.class) {
                if (snapshot != null) {
                    return snapshot.connected;
                }
            }
        }
        NetworkInfo info = getNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isWifi() {
        if (snapshot != null) {
            synchronized (NetworkUtils.class) {
                if (snapshot != null) {
                    return snapshot.wifi;
                }
            }
        }
        return "wifi".equals(getNetworkType());
    }

    /**
     * No info gives "no_network". Wifi, and any type that is neither wifi nor mobile, gives
     * "wifi". Mobile gives its lowercased extra info, shortened to the first listed APN keyword it
     * contains. For example, "CMNET.GPRS" becomes "cmnet", an unmatched "internet" is returned as
     * is, and null extra info gives "unknown".
     */
    public static String getNetworkTypeName(boolean useCache) {
        NetworkInfo cachedInfo;
        if (snapshot != null) {
            synchronized (NetworkUtils.class) {
                if (snapshot != null) {
                    return snapshot.typeName;
                }
            }
        }
        if (useCache) {
            cachedInfo = getNetworkInfoWithCache();
        } else {
            cachedInfo = getNetworkInfo();
        }
        NetworkInfo info = cachedInfo;
        if (info == null) {
            return "no_network";
        }
        int type = info.getType();
        if (type == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        String extra = info.getExtraInfo() != null ? info.getExtraInfo().toLowerCase() : "unknown";
        if (type == ConnectivityManager.TYPE_MOBILE) {
            if (extra.contains("cmwap")) {
                extra = "cmwap";
            } else if (extra.contains("cmnet")) {
                extra = "cmnet";
            } else if (extra.contains("uniwap")) {
                extra = "uniwap";
            } else if (extra.contains("uninet")) {
                extra = "uninet";
            } else if (extra.contains("3gwap")) {
                extra = "3gwap";
            } else if (extra.contains("3gnet")) {
                extra = "3gnet";
            } else if (extra.contains("ctwap")) {
                extra = "ctwap";
            } else if (extra.contains("ctnet")) {
                extra = "ctnet";
            }
        } else {
            extra = "wifi";
        }
        return extra;
    }

    /**
     * Uses the active network when it is connected. Otherwise it takes the first connected entry
     * from getAllNetworkInfo, and if there is none it keeps the disconnected active info or null.
     * The result, even null after a failure, becomes the cached value.
     */
    public static NetworkInfo fetchNetworkInfo(boolean useCache) {
        if (snapshot != null) {
            synchronized (NetworkUtils.class) {
                if (snapshot != null) {
                    return snapshot.info;
                }
            }
        }
        if (useCache && hasCachedInfo) {
            return cachedNetworkInfo;
        }
        NetworkInfo bestInfo = null;
        try {
            ConnectivityManager manager = (ConnectivityManager) ContextHolder.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager == null) {
                return null;
            }
            bestInfo = manager.getActiveNetworkInfo();
            if (bestInfo == null || !bestInfo.isConnected()) {
                NetworkInfo[] allInfos = manager.getAllNetworkInfo();
                if (allInfos != null) {
                    for (NetworkInfo allInfo : allInfos) {
                        if (allInfo != null && allInfo.isConnected()) {
                            bestInfo = allInfo;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        cachedNetworkInfo = bestInfo;
        if (!hasCachedInfo) {
            hasCachedInfo = true;
        }
        return bestInfo;
    }

    /**
     * The lock covers only the snapshot swap. Clearing with null restores live queries but leaves
     * cachedNetworkInfo at the last snapshot's info until the next live fetch.
     */
    public static void setSnapshot(NetworkSnapshot newSnapshot) {
        synchronized (NetworkUtils.class) {
            snapshot = newSnapshot;
        }
        if (newSnapshot != null) {
            cachedNetworkInfo = newSnapshot.info;
        }
    }
}
