/*
 * Wraps a list of MarketBean entries as one Bean; the list stays null until assigned.
 */
package com.galreria.bean;

import app.lib.bean.Bean;

import java.util.List;

public class MarketListBean implements Bean {
    public List<MarketBean> marketList;
}
