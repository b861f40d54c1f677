package com.zalranor.domain.pobj.dao;

/**
 * 持久层对象接口
 *
 * @param <T>
 */
public interface IDaoFactory<T>
{
    //返回实现类
    T returnIFactoryDao();
}
