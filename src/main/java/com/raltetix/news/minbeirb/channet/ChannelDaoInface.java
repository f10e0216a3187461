package com.raltetix.news.minbeirb.channet;

import android.content.ContentValues;

import java.util.List;
import java.util.Map;

/**
 * @Description: 操作不同数据库
 */

public interface ChannelDaoInface {

    /**
     * 查询符合条件的一组记录
     *
     * @param selection     where条件一段
     * @param selectionArgs where条件一段参数值
     * @return 查询结果集
     */
    public List<Map<String, String>> listCache(String selection, String[] selectionArgs);

    /**
     * 查询符合条件的一条记录
     *
     * @param selection     where条件一段
     * @param selectionArgs where条件一段参数值
     */
    public Map<String, String> viewCache(String selection, String[] selectionArgs);

    /**
     * @param item
     * @方法描述 保存一条数据
     */
    public boolean addCache(ChannelItem item);

    /**
     * Updates the rows matched by selection and selectionArgs with the given column values.
     * Callers use the returned flag to tell whether the update went through.
     */
    public boolean updateCache(ContentValues values, String selection,
                               String[] selectionArgs);

    /**
     * 删除指定一条条数据
     *
     * @param selection
     * @param selectionArgs
     */
    public boolean deleteCache(String selection, String[] selectionArgs);

    /**
     * @明细描述 删除表中所有数据
     */
    public void clearFeedTable();

}
