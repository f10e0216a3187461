/*
 * Pairs a Code with Data describing the newest version: a numeric version code, a display name, a
 * download URL and notes.
 */
package com.raltetix.news.minbeirb.result;

import java.io.Serializable;

/**
 * The newest app version the server offers.
 */
public class VersionResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private int Code;
    private Data Data;

    public int getCode() {
        return Code;
    }

    public Data getData() {
        return Data;
    }

    /** Its version code, download address and notes. */
    public static class Data implements Serializable {
        /**
         * The int code is the comparable value; VersionName is only its text form.
         */
        private int VersionCode;
        private String VersionName;
        private String Url;
        private String Detail;

        public int getVersionCode() {
            return VersionCode;
        }

        public String getVersionName() {
            return VersionName;
        }

        public String getUrl() {
            return Url;
        }

        public String getDetail() {
            return Detail;
        }
    }
}
