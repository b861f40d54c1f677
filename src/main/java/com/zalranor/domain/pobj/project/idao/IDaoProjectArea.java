/*
 * Contract for finding project areas by remote id, wbscode or owning project, and deleting all
 * areas of one project.
 */
package com.zalranor.domain.pobj.project.idao;

import com.zalranor.domain.pobj.base.IDaoSupport;

import java.util.List;

public interface IDaoProjectArea<T> extends IDaoSupport
{
    T findByRemoteId(int RemoteId);

    T findByWbsCode(String Wbscode);

    List<T> queryByProjectInfoId(String ProjectInfoId);

    /** 根据工程ID删除区域 */
    void clearByProjectInfoId(String projectId);
}
