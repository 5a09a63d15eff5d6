/*
 * Wraps a list of AdsBean entries as one Bean; the list stays null until assigned.
 */
package com.galreria.bean;

import app.lib.bean.Bean;

import java.util.ArrayList;

public class AdsListBean implements Bean {
    public ArrayList<AdsBean> adsList;
}
