/*
 * Holds one ad entry: the platform that serves it, an expiry value, image and target URLs, and the
 * markets and product it applies to.
 */
package com.galreria.bean;

import app.lib.bean.Bean;
import app.util.StringUtils;

public class AdsBean implements Bean {
    public static final String PLATFORM_COOP = "coop";
    public static final String PLATFORM_AUTO = "auto";
    public static final String PLATFORM_TT = "tt";
    public static final String PLATFORM_QQ = "qq";
    public static final String PLATFORM_ADMOB = "admob";
    /**
     * Starts at 10 and platform starts at PLATFORM_AUTO until overwritten.
     */
    public int expire = 10;
    public String platform = PLATFORM_AUTO;
    public String imageUrl;
    public String markets;
    public String product;
    public String url;

    /**
     * Only url and product are checked; imageUrl, markets and platform may be empty.
     */
    public boolean isValid() {
        return StringUtils.isNotEmpty(url) && StringUtils.isNotEmpty(product);
    }
}
