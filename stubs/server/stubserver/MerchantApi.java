/*
 * Stand-in for the app's news, user and merchant servers, which can't be had: the merchant part of
 * the replacement API server (shop front page and product lists).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Merchant endpoints. A seeded product belongs to a category (Classify) and maybe a subject
 * (Subject); the products of a subject with SortyType 1 are the flash sale. Product lists take
 * Page (from 1), PageSize, Idx and KeyWord and answer {Code, Data: {Data: [products]}}.
 */
final class MerchantApi {

    private static final String[] PRODUCT_KEYS =
            {"ProductId", "Title", "Image", "Url", "PresentPrice", "OriginalPrice", "SaledCount"};
    /** The index shows the first page of the best sellers; the app's "more" list goes on from page 2. */
    private static final int HOT_ON_INDEX = 20;

    private final JsonObject merchant;
    private final List<JsonObject> products = new ArrayList<>();

    MerchantApi(JsonObject merchant) {
        this.merchant = merchant;
        for (JsonElement product : merchant.getAsJsonArray("Products")) {
            products.add(product.getAsJsonObject());
        }
    }

    void register(StubServer server) {
        server.route("GET", "/api/Merchant/Index", this::index);
        server.route("GET", "/api/Merchant/GetHotRecommend", r -> list(r, bestSelling(), "Classify"));
        server.route("GET", "/api/Merchant/QueryProductsSeach", r -> list(r, products, "Classify"));
        server.route("GET", "/api/Merchant/GetSujectsDatail", r -> list(r, products, "Subject"));
        server.route("GET", "/api/Merchant/GrabProducts", r -> list(r, flashSale(), null));
    }

    /** Slider, subjects, categories and the best-selling products. */
    private Object index(StubServer.Request r) {
        JsonObject answer = new JsonObject();
        for (String key : new String[] {"MerchantSlider", "Subjects", "Classifys"}) {
            answer.add(key, merchant.get(key).deepCopy());
        }
        List<JsonObject> hot = bestSelling();
        answer.add("HotRecommends", shown(hot.subList(0, Math.min(HOT_ON_INDEX, hot.size()))));
        return answer;
    }

    /** A page of the products whose `idxKey` equals Idx (Idx 0: any) and whose title holds KeyWord. */
    private Object list(StubServer.Request r, List<JsonObject> from, String idxKey) {
        long idx = r.number("Idx", 0);
        String keyWord = r.text("KeyWord");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject product : from) {
            if ((idxKey == null || idx == 0 || product.has(idxKey) && product.get(idxKey).getAsLong() == idx)
                    && (keyWord == null || product.get("Title").getAsString().contains(keyWord))) {
                found.add(product);
            }
        }
        JsonObject data = new JsonObject();
        data.add("Data", shown(StubServer.page(found, r.number("Page", 1), r.number("PageSize", 20))));
        JsonObject answer = new JsonObject();
        answer.addProperty("Code", 0);
        answer.add("Data", data);
        return answer;
    }

    private List<JsonObject> bestSelling() {
        List<JsonObject> sorted = new ArrayList<>(products);
        sorted.sort((a, b) -> Integer.compare(b.get("SaledCount").getAsInt(), a.get("SaledCount").getAsInt()));
        return sorted;
    }

    private List<JsonObject> flashSale() {
        Set<Long> flash = new HashSet<>();
        for (JsonElement subject : merchant.getAsJsonArray("Subjects")) {
            if (subject.getAsJsonObject().get("SortyType").getAsInt() == 1) {
                flash.add(subject.getAsJsonObject().get("Idx").getAsLong());
            }
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject product : products) {
            if (product.has("Subject") && flash.contains(product.get("Subject").getAsLong())) {
                found.add(product);
            }
        }
        return found;
    }

    /** Products as sent: their public fields only. */
    private static JsonArray shown(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        for (JsonObject product : list) {
            JsonObject shown = new JsonObject();
            for (String key : PRODUCT_KEYS) {
                shown.add(key, product.get(key));
            }
            array.add(shown);
        }
        return array;
    }
}
