package com.raltetix.news.minbeirb.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A news column as the server sends it; stored by its server Id. A column with a Url is a web page.
 */
@DatabaseTable(tableName = "classify")
public class ClassifyInfo implements Serializable {

    /**
     * ArrayList is Serializable, so this subclass declares its own serial version.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Id is the server's id, not a generated one, so storing a column again with the same Id
     * replaces its row.
     */
    @DatabaseField(id = true)
    private long Id;
    @DatabaseField
    private String Name = "";
    @DatabaseField
    private String Url = "";

    public long getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public String getUrl() {
        return Url;
    }
}
