/*
 * Holds the merchant index in four lists: slides, subjects, recommended products and product
 * categories. Each entry carries an Idx, a display text and an image; slides and categories also
 * carry a URL, and subjects a SortyType. HotRecommends reuses the product fields of
 * LinkhotResult.Data.MoreData, so a recommended product has the same getters as a product from a
 * list page.
 */
package com.raltetix.news.minbeirb.tcparam;

import com.raltetix.news.minbeirb.result.LinkhotResult;

import java.io.Serializable;
import java.util.List;

/**
 * The merchant index: slider, subjects, hot products and categories.
 */
public class GetServiceResult implements Serializable {

    /**
     * Fixed so serialized copies stay compatible when the class changes.
     */
    private static final long serialVersionUID = 1L;

    /**
     * There are no setters, so each list is null unless filled from outside; the getters return it
     * as is.
     */
    private List<MerchantSlider> MerchantSlider;
    private List<Subjects> Subjects;
    private List<HotRecommends> HotRecommends;
    private List<Classifys> Classifys;

    public List<MerchantSlider> getMerchantSlider() {
        return MerchantSlider;
    }

    public List<Subjects> getSubjects() {
        return Subjects;
    }

    public List<HotRecommends> getHotRecommends() {
        return HotRecommends;
    }

    public List<Classifys> getClassifys() {
        return Classifys;
    }

    /** One slide. */
    public static class MerchantSlider implements Serializable {
        private int Idx;
        private String Title;
        private String Image;
        private String Url;

        public int getIdx() {
            return Idx;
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
    }

    /** One subject; SortyType 1 is the flash sale. */
    public static class Subjects implements Serializable {
        private int Idx;
        private String Title;
        private String Image;
        private int SortyType;

        public int getIdx() {
            return Idx;
        }

        public String getTitle() {
            return Title;
        }

        public String getImage() {
            return Image;
        }

        public int getSortyType() {
            return SortyType;
        }
    }

    /** One recommended product: the same fields as a product of a product list. */
    public static class HotRecommends extends LinkhotResult.Data.MoreData {
    }

    /** One product category. */
    public static class Classifys implements Serializable {
        /**
         * Categories give their label as Name, where slides and subjects use Title.
         */
        private int Idx;
        private String Name;
        private String Image;
        private String Url;

        public int getIdx() {
            return Idx;
        }

        public String getName() {
            return Name;
        }

        public String getImage() {
            return Image;
        }

        public String getUrl() {
            return Url;
        }
    }
}
