/*
 * Wraps one page of products: a Code, and Data holding the list of MoreData entries, each a
 * product with id, title, image, link, present and original price, and sold count. SuareAct treats
 * Code 0 as success and appends the list to its grid.
 */
package com.raltetix.news.minbeirb.result;

import java.io.Serializable;
import java.util.List;

/**
 * One page of merchant products.
 */
public class LinkhotResult implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * SuareAct ignores the whole page when this is not 0.
     */
    private int Code;
    private Data Data;

    public int getCode() {
        return Code;
    }

    public Data getData() {
        return Data;
    }

    /** The page. */
    public static class Data implements Serializable {
        private List<MoreData> Data;

        public List<MoreData> getData() {
            return Data;
        }

        /** One product. */
        public static class MoreData implements Serializable {
            private long ProductId;
            private String Title;
            private String Image;
            private String Url;
            /**
             * Both prices are kept as text and shown as received, with a currency sign put in
             * front by the grid.
             */
            private String PresentPrice;
            private String OriginalPrice;
            private int SaledCount;

            public long getProductId() {
                return ProductId;
            }

            public String getTitle() {
                return Title;
            }

            public String getImage() {
                return Image;
            }

            public String getUrl() {
                return Url;
            }

            public String getPresentPrice() {
                return PresentPrice;
            }

            public String getOriginalPrice() {
                return OriginalPrice;
            }

            public int getSaledCount() {
                return SaledCount;
            }
        }
    }
}
