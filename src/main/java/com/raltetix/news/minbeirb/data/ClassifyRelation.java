package com.raltetix.news.minbeirb.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Ties a stored column to the column type (or service) it was loaded for, in the server's order.
 */
@DatabaseTable(tableName = "classify_relation")
public class ClassifyRelation {

    /**
     * The generated id rises with each insert; query(typeId) orders by it to keep the server's
     * order.
     */
    @DatabaseField(generatedId = true)
    private long id;
    /**
     * Reading a relation also loads its column, so getClassify returns a filled ClassifyInfo.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private ClassifyInfo classify;
    /**
     * Indexed because relations are read and deleted by typeId.
     */
    @DatabaseField(index = true)
    private long typeId;
    @DatabaseField
    private long serviceId;

    ClassifyRelation() {
        // for ORMLite
    }

    public ClassifyRelation(ClassifyInfo classify, long typeId, long serviceId) {
        this.classify = classify;
        this.typeId = typeId;
        this.serviceId = serviceId;
    }

    public ClassifyInfo getClassify() {
        return classify;
    }
}
