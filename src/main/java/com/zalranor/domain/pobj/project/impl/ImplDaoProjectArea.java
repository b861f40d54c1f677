/*
 * Data access for ProjectArea records through LitePal. Each query builds a where clause with one
 * bound parameter and runs it against ProjectArea. Instances come only from the static factory,
 * because the constructor is private and sets the inherited ClassHold.
 */
package com.zalranor.domain.pobj.project.impl;

import com.zalranor.domain.pobj.base.ImplDaoSupport;
import com.zalranor.domain.pobj.dao.IDaoFactory;
import com.zalranor.domain.pobj.project.entity.ProjectArea;
import com.zalranor.domain.pobj.project.idao.IDaoProjectArea;

import java.util.List;

import org.litepal.LitePal;

public class ImplDaoProjectArea extends ImplDaoSupport<ProjectArea> implements IDaoProjectArea<ProjectArea>
{
    /**
     * Each call builds a fresh DAO instead of sharing one instance.
     */
    public static IDaoFactory<IDaoProjectArea<ProjectArea>> implDaoFactory = new IDaoFactory<IDaoProjectArea<ProjectArea>>() {
        @Override
        public IDaoProjectArea<ProjectArea> returnIFactoryDao() {
            //返回新的对象
            return new ImplDaoProjectArea();
        }
    };

    private ImplDaoProjectArea()
    {
        ClassHold = ProjectArea.class;
    }

    @Override
    public ProjectArea findByRemoteId(int RemoteId)
    {
        // The int id is passed as a string because LitePal binds where arguments as strings. When
        // several rows match, only the first is returned; when none match, the result is null.
        List<ProjectArea> lst =  LitePal.where("RemoteId =?", String.valueOf(RemoteId)).find(ProjectArea.class);
        if (lst != null && lst.size() > 0) return lst.get(0);
        return null;
    }

    @Override
    public ProjectArea findByWbsCode(String wbscode) {
        List<ProjectArea> lst =  LitePal.where("wbscode =?", wbscode).find(ProjectArea.class);
        if (lst != null && lst.size() > 0) return lst.get(0);
        return null;
    }

    @Override
    public List<ProjectArea> queryByProjectInfoId(String ProjectInfoId)
    {
        // An empty list is returned as is, so callers get null only if LitePal itself yields null.
        List<ProjectArea> lst = LitePal.where("ProjectInfoId =?", ProjectInfoId).find(ProjectArea.class);
        if (lst == null) return null;
        return lst;
    }

    @Override
    public void clearByProjectInfoId(String projectId) {
        LitePal.deleteAll(ProjectArea.class, "ProjectInfoId= ?", projectId);
    }
}
