/*
 * Describes one market entry: its name, a version string and a review flag.
 */
package com.galreria.bean;

import app.lib.bean.Bean;

public class MarketBean implements Bean {
    public String market;
    public String version;
    public boolean review;
}
