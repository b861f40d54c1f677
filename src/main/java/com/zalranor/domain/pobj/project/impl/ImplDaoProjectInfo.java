/*
 * Data access for ProjectInfo records through LitePal, handed out by a static factory that builds
 * a new instance on each call. The private constructor points the inherited ClassHold at
 * ProjectInfo.
 */
package com.zalranor.domain.pobj.project.impl;

import com.zalranor.domain.pobj.base.ImplDaoSupport;
import com.zalranor.domain.pobj.dao.IDaoFactory;
import com.zalranor.domain.pobj.project.entity.ProjectInfo;
import com.zalranor.domain.pobj.project.idao.IDaoProjectInfo;

import java.util.List;

import org.litepal.LitePal;

public class ImplDaoProjectInfo extends ImplDaoSupport<ProjectInfo> implements IDaoProjectInfo<ProjectInfo>
{
    public static IDaoFactory<IDaoProjectInfo<ProjectInfo>> implDaoFactory = new IDaoFactory<IDaoProjectInfo<ProjectInfo>>() {
        @Override
        public IDaoProjectInfo<ProjectInfo> returnIFactoryDao() {
            //返回新的对象
            return new ImplDaoProjectInfo();
        }
    };

    private ImplDaoProjectInfo()
    {
        ClassHold = ProjectInfo.class;
    }

    @Override
    public ProjectInfo findByRemoteId(int RemoteId)
    {
        // The id is bound as a string. The first matching row is returned, or null when nothing
        // matches.
        List<ProjectInfo> lst =  LitePal.where("RemoteId =?", String.valueOf(RemoteId)).find(ProjectInfo.class);
        if (lst != null && lst.size() > 0) return lst.get(0);
        return null;
    }
}
