package com.raltetix.news.minbeirb.tcact;

import com.raltetix.news.minbeirb.common.Settings;

/**
 * The products of a merchant subject (Idx), titled qTitle.
 */
public class XianCityActivity extends SuareAct {

    @Override
    protected String listUrl() {
        // Only the address differs. Title, grid and paging come from SuareAct.
        return Settings.TAO_TSMAIL_HLIFE_XCH_URL;
    }
}
