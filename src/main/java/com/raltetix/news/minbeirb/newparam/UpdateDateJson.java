/*
 * Carries one int TimeStamp exposed through a getter only; nothing in the class sets it.
 */
package com.raltetix.news.minbeirb.newparam;

import java.io.Serializable;

/**
 * The columns' last change.
 */
public class UpdateDateJson implements Serializable {

    private static final long serialVersionUID = 1L;

    private int TimeStamp;

    public int getTimeStamp() {
        return TimeStamp;
    }
}
