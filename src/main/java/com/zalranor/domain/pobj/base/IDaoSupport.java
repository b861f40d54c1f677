package com.zalranor.domain.pobj.base;

import java.util.List;

/**
 * DAO基本功能抽象
 *
 * @param <T>
 */
public interface IDaoSupport<T>
{
    /**
     * Returns every stored record of T, in no order fixed here.
     */
    List<T> selectAll();

    boolean isEmptyTable();    //判断是否为空表

    void clearAll();           //删除表全部记录 清空表

    void deleteById(int id);   //按照id删除某一条记录

    T findById(int id);        //按id查找某一条记录
}
