/*
 * Backs each IDaoSupport operation with one static LitePal call on the entity class held in
 * ClassHold, which must be assigned before any call; emptiness is tested by whether LitePal finds
 * a first row.
 */
package com.zalranor.domain.pobj.base;

import java.util.List;

import org.litepal.LitePal;

public class ImplDaoSupport<T> implements IDaoSupport
{
    protected Class<T> ClassHold;

    @Override
    public List selectAll()
    {
        return LitePal.findAll(ClassHold);
    }

    @Override
    public boolean isEmptyTable()
    {
        return LitePal.findFirst(ClassHold) == null;
    }

    @Override
    public void clearAll()
    {
        LitePal.deleteAll(ClassHold);
    }

    @Override
    public void deleteById(int id)
    {
        LitePal.delete(ClassHold,id);
    }

    @Override
    public T findById(int id)
    {
        return LitePal.find(ClassHold,id);
    }


}
