/*
 * Groups service links by category: Data holds one entry per category, pairing a
 * ServiceArticleType, which gives the category name, with the list of ServiceLink entries under
 * it. Each link carries an id, a text, an image file and a URL, all read through getters only.
 */
package com.raltetix.news.minbeirb.result;

import java.io.Serializable;
import java.util.List;

/**
 * Government-services categories, each with its links.
 */
public class LinkSortResult implements Serializable {

    /**
     * Fixed so serialized copies stay compatible when the class changes.
     */
    private static final long serialVersionUID = 1L;

    private List<Data> Data;

    public List<Data> getData() {
        return Data;
    }

    /** One category and its links. */
    public static class Data implements Serializable {
        /**
         * The fields share their types' names; in a declaration the bare name still resolves to
         * the nested type, as it does for Data above.
         */
        private ServiceArticleType ServiceArticleType;
        private List<ServiceLink> ServiceLink;

        public ServiceArticleType getServiceArticleType() {
            return ServiceArticleType;
        }

        public List<ServiceLink> getServiceLink() {
            return ServiceLink;
        }

        /** The category's name. */
        public static class ServiceArticleType implements Serializable {
            private String SerTypeName;

            public String getSerTypeName() {
                return SerTypeName;
            }
        }

        /** One link: a URL to open, or none for a column list. */
        public static class ServiceLink implements Serializable {
            private long Id;
            private String Detail;
            private String ImageFile;
            private String Url;

            public long getId() {
                return Id;
            }

            public String getDetail() {
                return Detail;
            }

            public String getImageFile() {
                return ImageFile;
            }

            public String getUrl() {
                return Url;
            }
        }
    }
}
