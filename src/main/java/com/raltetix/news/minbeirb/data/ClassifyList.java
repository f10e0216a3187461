package com.raltetix.news.minbeirb.data;

import java.util.ArrayList;

/**
 * The column list, which the server sends as a JSON array.
 */
public class ClassifyList extends ArrayList<ClassifyInfo> {

    /**
     * ArrayList is Serializable, so this subclass declares its own serial version.
     */
    private static final long serialVersionUID = 1L;
}
