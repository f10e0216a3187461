/*
 * Stand-in for the app's news, user and merchant servers, which can't be had: the news and user
 * part of the replacement API server (columns, articles, login, likes, collections, comments,
 * shares, government window, device reports, version check).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * News and user endpoints. Seeded times are moved so that the seed's SeedTime is the server's start.
 * Live counts are the seeded count plus what was posted: ZambiaCount adds one per user who liked,
 * CommentCount one per stored comment. A token from CheckUserPWD names the user on later calls.
 */
final class NewsApi {

    private static final String TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String ARTICLE_URL = "http://newsui.example//Article/ArticleRead/";

    private final long shift;
    private final JsonObject papers;
    private final JsonObject subjects;
    private final JsonArray govTypes;
    private final List<JsonObject> columns = new ArrayList<>();
    private final Map<Long, JsonObject> articles = new HashMap<>();
    private final Map<String, JsonObject> users = new HashMap<>();
    private final Map<String, JsonObject> sessions = new HashMap<>();
    private final Map<Long, Set<String>> likes = new HashMap<>();
    private final Map<String, Set<Long>> collections = new HashMap<>();
    private final Map<Long, List<JsonObject>> comments = new HashMap<>();
    private final Map<Long, Integer> shares = new HashMap<>();
    private final List<Map<String, String>> deviceReports = new ArrayList<>();

    NewsApi(JsonObject seed) throws IOException {
        shift = System.currentTimeMillis() - millis(seed.get("SeedTime").getAsString());
        papers = seed.getAsJsonObject("Newspapers");
        subjects = seed.getAsJsonObject("Subjects");
        govTypes = seed.getAsJsonArray("GovTypes");
        for (JsonElement column : seed.getAsJsonArray("Columns")) {
            columns.add(column.getAsJsonObject());
        }
        for (JsonElement element : seed.getAsJsonArray("Articles")) {
            JsonObject article = element.getAsJsonObject();
            moveTime(article, "PostDateTime");
            moveTime(article, "LiveStartTime");
            articles.put(article.get("Id").getAsLong(), article);
        }
        for (JsonElement user : seed.getAsJsonArray("Users")) {
            users.put(user.getAsJsonObject().get("User_Name").getAsString(), user.getAsJsonObject());
        }
        for (JsonElement element : seed.getAsJsonArray("Comments")) {
            JsonObject comment = element.getAsJsonObject();
            moveTime(comment, "PostDateTime");
            commentsOf(comment.remove("ArticleId").getAsLong()).add(comment);
        }
    }

    void register(StubServer server) {
        server.route("POST", "/api/Device/SaveDetailInfo", this::saveDevice);
        server.route("GET", "/api/Article/GetClassifyLastUpdateDate", this::lastUpdate);
        server.route("GET", "/api/Article/Classify", this::classify);
        server.route("GET", "/api/Newspaper/GetNewspaperGroup", this::newspaperGroup);
        server.route("GET", "/api/Newspaper/Get/*", this::version);
        server.route("POST", "/api/Auth/CheckUserPWD", this::login);
        server.route("GET", "/api/Article/TouchNews", this::touchNews);
        server.route("GET", "/api/Article/List", this::articleList);
        server.route("GET", "/api/Article/GetArticle", this::article);
        server.route("POST", "/api/Article/PostArticleZambia", this::like);
        server.route("POST", "/api/Article/PostCollection", this::collect);
        server.route("POST", "/api/Article/DeleteCollection", this::uncollect);
        server.route("POST", "/api/Article/Comment", this::comment);
        server.route("GET", "/api/CommentApi/GetComments", this::commentList);
        server.route("POST", "/api/Article/PostShare", this::share);
        server.route("GET", "/api/Article/SubjectList", this::subjectList);
        server.route("GET", "/api/GovWindowLinkApi/GetGovWindowTypeList", this::govTypes);
        server.route("GET", "/api/GovWindowLinkApi/GetGovList", this::govList);
    }

    int deviceReportCount() {
        return deviceReports.size();
    }

    int likeCount(long articleId) {
        return seeded(articleId, "ZambiaCount") + likesOf(articleId).size();
    }

    List<String> comments(long articleId) {
        List<String> texts = new ArrayList<>();
        for (JsonObject comment : commentsOf(articleId)) {
            texts.add(comment.get("User_Name").getAsString() + ": " + comment.get("Detail").getAsString());
        }
        return texts;
    }

    List<Long> collections(String userName) {
        return new ArrayList<>(collectionsOf(userName));
    }

    int shareCount(long articleId) {
        Integer count = shares.get(articleId);
        return count == null ? 0 : count;
    }

    private Object saveDevice(StubServer.Request r) {
        deviceReports.add(r.params());
        return code(0, "设备信息已保存");
    }

    private Object lastUpdate(StubServer.Request r) {
        long type = r.number("Type", 4);
        long latest = 0;
        for (JsonObject column : columns) {
            if (column.get("TypeId").getAsLong() == type) {
                latest = Math.max(latest, column.get("Updated").getAsLong());
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("TimeStamp", latest);
        return answer;
    }

    /** Columns of TypeId, and of parent Pidx when it is sent. */
    private Object classify(StubServer.Request r) {
        long type = r.number("TypeId", 4);
        long parent = r.number("Pidx", -1);
        JsonArray list = new JsonArray();
        for (JsonObject column : columns) {
            long columnParent = column.has("Pidx") ? column.get("Pidx").getAsLong() : 0;
            if (column.get("TypeId").getAsLong() == type && (parent < 0 || parent == columnParent)) {
                JsonObject info = new JsonObject();
                info.add("Id", column.get("Id"));
                info.add("Name", column.get("Name"));
                info.addProperty("Url", column.has("Url") ? column.get("Url").getAsString() : "");
                list.add(info);
            }
        }
        return list;
    }

    private Object newspaperGroup(StubServer.Request r) {
        JsonObject paper = papers.getAsJsonObject(r.text("Id"));
        if (paper == null) {
            return code(1, "没有这份报纸");
        }
        JsonObject data = new JsonObject();
        for (String key : new String[] {"IsLoginFirst", "ThemeColor", "IsSendRegistSMS"}) {
            data.add(key, paper.get(key));
        }
        JsonObject answer = code(0, "");
        answer.add("Data", data);
        return answer;
    }

    /** /api/Newspaper/Get/{newspaper id}: the newest app version. */
    private Object version(StubServer.Request r) {
        JsonObject paper = papers.getAsJsonObject(r.path.substring(r.path.lastIndexOf('/') + 1));
        if (paper == null) {
            return code(1, "没有这份报纸");
        }
        JsonObject answer = code(0, "");
        answer.add("Data", paper.get("Version"));
        return answer;
    }

    private Object login(StubServer.Request r) {
        JsonObject user = users.get(r.text("Uid"));
        String pwd = r.text("Pwd");
        if (user == null || pwd == null || !pwd.equalsIgnoreCase(user.get("Pwd").getAsString())) {
            return code(1, "用户名或密码错误");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, user);
        JsonObject data = new JsonObject();
        for (String key : new String[] {"ID", "User_Name", "User_RealName", "Sex"}) {
            data.add(key, user.get(key));
        }
        JsonObject answer = code(0, "登录成功");
        answer.addProperty("Token", token);
        answer.add("Data", data);
        return answer;
    }

    private Object touchNews(StubServer.Request r) throws UnsupportedEncodingException {
        JsonObject paper = papers.getAsJsonObject(r.text("Nid"));
        if (paper == null) {
            throw new StubServer.NotFound("no newspaper " + r.text("Nid"));
        }
        return view(paper.get("Splash").getAsLong());
    }

    private Object articleList(StubServer.Request r) throws UnsupportedEncodingException {
        JsonObject column = column(r.number("ClassifyIdx", 0));
        return column == null ? page(new ArrayList<Long>(), new ArrayList<Long>(), r)
                : page(ids(column.getAsJsonArray("Articles")), ids(column.getAsJsonArray("Top")), r);
    }

    private Object article(StubServer.Request r) throws UnsupportedEncodingException {
        long id = r.number("Id", 0);
        JsonObject article = view(id);
        JsonObject user = sessions.get(r.text("Token"));
        article.addProperty("IsCollected", user != null && collectionsOf(name(user)).contains(id) ? 1 : 0);
        return article;
    }

    /** One like per user and article. */
    private Object like(StubServer.Request r) {
        JsonObject user = sessions.get(r.text("Token"));
        long id = r.number("TypeIndex", 0);
        if (user == null) {
            return result(false, "请先登录");
        }
        if (!articles.containsKey(id)) {
            return result(false, "文章不存在");
        }
        return likesOf(id).add(name(user)) ? result(true, "点赞成功") : result(false, "您已经赞过了");
    }

    private Object collect(StubServer.Request r) {
        JsonObject user = sessions.get(r.text("Token"));
        long id = r.number("TypeIndex", 0);
        if (user == null) {
            return result(false, "请先登录");
        }
        if (!articles.containsKey(id)) {
            return result(false, "文章不存在");
        }
        return collectionsOf(name(user)).add(id) ? result(true, "收藏成功") : result(false, "已经收藏过了");
    }

    private Object uncollect(StubServer.Request r) {
        JsonObject user = sessions.get(r.text("Token"));
        if (user == null) {
            return result(false, "请先登录");
        }
        return collectionsOf(name(user)).remove(r.number("TypeIndex", 0))
                ? result(true, "已取消收藏") : result(false, "没有收藏这篇文章");
    }

    /** Takes both comment forms (ArticleId as text or as number); Result is "true" or "false". */
    private Object comment(StubServer.Request r) {
        JsonObject user = sessions.get(r.text("Token"));
        String detail = r.text("Detail");
        long id = r.number("ArticleId", 0);
        JsonObject answer;
        if (user == null) {
            answer = result(false, "请先登录");
        } else if (detail == null || detail.trim().isEmpty()) {
            answer = result(false, "评论内容不能为空");
        } else if (!articles.containsKey(id)) {
            answer = result(false, "文章不存在");
        } else {
            JsonObject comment = new JsonObject();
            comment.addProperty("User_Name", name(user));
            comment.addProperty("Detail", detail.trim());
            comment.addProperty("PostDateTime", new SimpleDateFormat(TIME).format(new Date()));
            commentsOf(id).add(comment);
            answer = result(true, "评论成功");
        }
        answer.addProperty("Result", answer.get("Result").getAsString());
        return answer;
    }

    private Object commentList(StubServer.Request r) {
        JsonArray data = new JsonArray();
        for (JsonObject comment : commentsOf(r.number("ArticleId", 0))) {
            data.add(comment.deepCopy());
        }
        JsonObject answer = new JsonObject();
        answer.add("Data", data);
        return answer;
    }

    private Object share(StubServer.Request r) {
        long id = r.number("TypeIndex", 0);
        JsonObject answer = new JsonObject();
        if (articles.containsKey(id)) {
            shares.put(id, shareCount(id) + 1);
            answer.addProperty("Message", "分享成功");
        } else {
            answer.addProperty("Message", "文章不存在");
        }
        return answer;
    }

    private Object subjectList(StubServer.Request r) throws UnsupportedEncodingException {
        JsonArray subject = subjects.getAsJsonArray(r.text("SubjectId"));
        JsonObject answer = new JsonObject();
        answer.add("ArticleList", views(subject == null ? new ArrayList<Long>() : ids(subject)));
        answer.add("TopArticle", new JsonArray());
        return answer;
    }

    /** Service categories of TypeValue (all when it is not sent) with their links. */
    private Object govTypes(StubServer.Request r) {
        long typeValue = r.number("TypeValue", -1);
        JsonArray data = new JsonArray();
        for (JsonElement element : govTypes) {
            JsonObject type = element.getAsJsonObject();
            if (typeValue < 0 || typeValue == type.get("TypeValue").getAsLong()) {
                JsonObject entry = new JsonObject();
                entry.add("ServiceArticleType", type.get("ServiceArticleType").deepCopy());
                entry.add("ServiceLink", type.get("ServiceLink").deepCopy());
                data.add(entry);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("Data", data);
        return answer;
    }

    /** ClassifyIdx 0 stands for all government (TypeId 10) columns together. */
    private Object govList(StubServer.Request r) throws UnsupportedEncodingException {
        long columnId = r.number("ClassifyIdx", 0);
        Set<Long> list = new LinkedHashSet<>();
        Set<Long> top = new LinkedHashSet<>();
        for (JsonObject column : columns) {
            long id = column.get("Id").getAsLong();
            if (columnId == 0 ? column.get("TypeId").getAsLong() == 10 : columnId == id) {
                list.addAll(ids(column.getAsJsonArray("Articles")));
                top.addAll(ids(column.getAsJsonArray("Top")));
            }
        }
        return page(new ArrayList<>(list), new ArrayList<>(top), r);
    }

    /** Page PageIndex (from 1) of PageSize articles; the top articles come with the first page. */
    private JsonObject page(List<Long> list, List<Long> top, StubServer.Request r) throws UnsupportedEncodingException {
        long index = r.number("PageIndex", 1);
        JsonObject answer = new JsonObject();
        answer.add("ArticleList", views(StubServer.page(list, index, r.number("PageSize", 15))));
        answer.add("TopArticle", views(index <= 1 ? top : new ArrayList<Long>()));
        return answer;
    }

    private JsonArray views(List<Long> ids) throws UnsupportedEncodingException {
        JsonArray list = new JsonArray();
        for (long id : ids) {
            list.add(view(id));
        }
        return list;
    }

    /** The article as sent: seeded fields, its page Url, and live counts. */
    private JsonObject view(long id) throws UnsupportedEncodingException {
        JsonObject seeded = articles.get(id);
        if (seeded == null) {
            throw new StubServer.NotFound("no article " + id);
        }
        JsonObject article = seeded.deepCopy();
        if (!article.has("Url")) {
            article.addProperty("Url", ARTICLE_URL + id + "?Type=" + seeded(id, "Type")
                    + "&ImgSrc=" + URLEncoder.encode(text(article, "ImgSrc"), "UTF-8")
                    + "&Title=" + URLEncoder.encode(text(article, "Title"), "UTF-8")
                    + "&Description=" + URLEncoder.encode(text(article, "Description"), "UTF-8"));
        }
        article.addProperty("CommentCount", seeded(id, "CommentCount") + commentsOf(id).size());
        article.addProperty("ZambiaCount", likeCount(id));
        return article;
    }

    private JsonObject column(long id) {
        for (JsonObject column : columns) {
            if (column.get("Id").getAsLong() == id) {
                return column;
            }
        }
        return null;
    }

    private int seeded(long articleId, String key) {
        JsonObject article = articles.get(articleId);
        return article != null && article.has(key) ? article.get(key).getAsInt() : 0;
    }

    private Set<String> likesOf(long articleId) {
        return likes.computeIfAbsent(articleId, k -> new LinkedHashSet<>());
    }

    private Set<Long> collectionsOf(String userName) {
        return collections.computeIfAbsent(userName, k -> new LinkedHashSet<>());
    }

    private List<JsonObject> commentsOf(long articleId) {
        return comments.computeIfAbsent(articleId, k -> new ArrayList<>());
    }

    /** Moves a seeded time by the server's start offset, keeping its form (space or 'T'). */
    private void moveTime(JsonObject item, String key) throws IOException {
        if (item.has(key)) {
            String time = item.get(key).getAsString();
            String moved = new SimpleDateFormat(TIME).format(new Date(millis(time) + shift));
            item.addProperty(key, time.indexOf('T') >= 0 ? moved.replace(' ', 'T') : moved);
        }
    }

    /** A seeded time ("yyyy-MM-dd HH:mm:ss", or with 'T' for the space) in milliseconds. */
    private static long millis(String time) throws IOException {
        try {
            return new SimpleDateFormat(TIME).parse(time.replace('T', ' ')).getTime();
        } catch (ParseException e) {
            throw new IOException("seed.json: bad time " + time, e);
        }
    }

    private static List<Long> ids(JsonArray array) {
        List<Long> ids = new ArrayList<>();
        for (JsonElement id : array) {
            ids.add(id.getAsLong());
        }
        return ids;
    }

    /** A text field of a seeded object; "" when it has none. */
    private static String text(JsonObject object, String key) {
        return object.has(key) ? object.get(key).getAsString() : "";
    }

    private static String name(JsonObject user) {
        return user.get("User_Name").getAsString();
    }

    private static JsonObject code(int code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("Code", code);
        answer.addProperty("Message", message);
        return answer;
    }

    private static JsonObject result(boolean ok, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("Result", ok);
        answer.addProperty("Message", message);
        return answer;
    }
}
