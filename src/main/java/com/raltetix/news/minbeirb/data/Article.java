/*
 * Holds one article both as parsed from server data and as an ORMLite row. Fields marked
 * DatabaseField are stored. IsCollected and WaitMilliseconds exist only in memory. Code outside
 * the class can read most fields but set only ClassifyId, IsTopStories and IsReaded.
 */
package com.raltetix.news.minbeirb.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A news article as the servers send it, and a row of the local article cache. A row has its own
 * generated key besides the server's Id, so one article can be kept as a normal and as a top row.
 * Text fields start empty so that a key the server leaves out never reaches the list as null.
 */
@DatabaseTable(tableName = "article")
public class Article implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * ORMLite assigns this key on insert; a new Article holds 0 until then.
     */
    @DatabaseField(generatedId = true)
    private long RowId;
    /**
     * Indexed but not unique, so a lookup by server id can return more than one row.
     */
    @DatabaseField(index = true)
    private long Id;
    @DatabaseField(index = true)
    private long ClassifyId;
    @DatabaseField
    private int IsTopStories;
    /**
     * This is the only field with both a getter and a setter, so code outside can mark an article
     * read and read the mark back.
     */
    @DatabaseField
    private int IsReaded;
    @DatabaseField
    private String Title = "";
    @DatabaseField
    private String Description = "";
    @DatabaseField
    private String ImgSrc = "";
    @DatabaseField
    private String ImgSrcs = "";
    @DatabaseField
    private String Url = "";
    @DatabaseField
    private String Tag = "";
    @DatabaseField
    private String ParentClassName = "";
    @DatabaseField
    private String PostDateTime = "";
    @DatabaseField
    private String LiveStartTime = "";
    @DatabaseField
    private int Type;
    @DatabaseField
    private int TypeValue;
    @DatabaseField
    private int MediaType;
    @DatabaseField
    private int LiveStatus;
    @DatabaseField
    private int ParNum;
    @DatabaseField
    private int IsShowPostDateTime;
    @DatabaseField
    private int IsShowSummary;
    @DatabaseField
    private int CommentCount;
    @DatabaseField
    private int ZambiaCount;
    /**
     * This field and WaitMilliseconds have no DatabaseField, so they are not stored, and an
     * article read back from the cache has 0 in both.
     */
    private int IsCollected;
    private long WaitMilliseconds;

    public long getId() {
        return Id;
    }

    public void setClassifyId(long ClassifyId) {
        this.ClassifyId = ClassifyId;
    }

    public void setIsTopStories(int IsTopStories) {
        this.IsTopStories = IsTopStories;
    }

    public int getIsReaded() {
        return IsReaded;
    }

    public void setIsReaded(int IsReaded) {
        this.IsReaded = IsReaded;
    }

    public String getTitle() {
        return Title;
    }

    public String getDescription() {
        return Description;
    }

    public String getImgSrc() {
        return ImgSrc;
    }

    public String getImgSrcs() {
        return ImgSrcs;
    }

    public String getUrl() {
        return Url;
    }

    public String getTag() {
        return Tag;
    }

    public String getParentClassName() {
        return ParentClassName;
    }

    public String getPostDateTime() {
        return PostDateTime;
    }

    public String getLiveStartTime() {
        return LiveStartTime;
    }

    public int getType() {
        return Type;
    }

    public int getTypeValue() {
        return TypeValue;
    }

    public int getMediaType() {
        return MediaType;
    }

    public int getLiveStatus() {
        return LiveStatus;
    }

    public int getParNum() {
        return ParNum;
    }

    public int getIsShowPostDateTime() {
        return IsShowPostDateTime;
    }

    public int getIsShowSummary() {
        return IsShowSummary;
    }

    public int getCommentCount() {
        return CommentCount;
    }

    public int getZambiaCount() {
        return ZambiaCount;
    }

    public int getIsCollected() {
        return IsCollected;
    }

    public long getWaitMilliseconds() {
        return WaitMilliseconds;
    }
}
