package com.raltetix.news.minbeirb;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    public static final class permission {
        /**
         * Permission string tied to this package name.
         */
        public static final String minbeirb="getui.permission.GetuiService.com.aheading.news.minbeirb";
    }
}
