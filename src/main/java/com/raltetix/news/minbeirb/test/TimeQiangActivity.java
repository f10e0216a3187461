/*
 * The product grid of SuareAct, read from the flash-sale address instead of the default list.
 */
package com.raltetix.news.minbeirb.test;

import com.raltetix.news.minbeirb.common.Settings;
import com.raltetix.news.minbeirb.tcact.SuareAct;

/**
 * The flash-sale products, titled qTitle.
 */
public class TimeQiangActivity extends SuareAct {

    @Override
    protected String listUrl() {
        return Settings.QIANG_CITY_URL;
    }
}
