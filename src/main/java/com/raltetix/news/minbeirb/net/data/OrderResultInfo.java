package com.raltetix.news.minbeirb.net.data;

import java.io.Serializable;

/**
 * An order of the merchant-voucher payment; the application only keeps a list of them.
 */
public class OrderResultInfo implements Serializable {

    /**
     * Declares no fields, so a parsed order keeps none of the server's values.
     */
    private static final long serialVersionUID = 1L;
}
