package com.raltetix.news.minbeirb.net.data;

import java.io.Serializable;

/**
 * Query of the logged-in user's details; the silent login makes one and sends the login instead.
 */
public class GetUserInfoParam implements Serializable {

    private static final long serialVersionUID = 1L;
}
