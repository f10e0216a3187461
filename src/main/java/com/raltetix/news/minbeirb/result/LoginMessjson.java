/*
 * Carries a Code and the group's settings: whether login comes first, the theme colour as text,
 * and whether registration sends an SMS.
 */
package com.raltetix.news.minbeirb.result;

import java.io.Serializable;

/**
 * The newspaper group's settings.
 */
public class LoginMessjson implements Serializable {

    private static final long serialVersionUID = 1L;

    private int Code;
    private Data Data;

    public int getCode() {
        return Code;
    }

    public Data getData() {
        return Data;
    }

    /** Login rule, theme colour and SMS rule. */
    public static class Data implements Serializable {
        /**
         * Both rules are kept as ints exactly as received; this class does not read them as flags.
         */
        private int IsLoginFirst;
        private String ThemeColor;
        private int IsSendRegistSMS;

        public int getIsLoginFirst() {
            return IsLoginFirst;
        }

        public String getThemeColor() {
            return ThemeColor;
        }

        public int getIsSendRegistSMS() {
            return IsSendRegistSMS;
        }
    }
}
