package com.raltetix.news.minbeirb.channet;

import java.io.Serializable;

/**
 * One row of the channel table, as ChannelDaoInface.addCache takes it.
 */
public class ChannelItem implements Serializable {

    /**
     * Fixed, so a serialized item keeps matching this class across builds.
     */
    private static final long serialVersionUID = 1L;
}
