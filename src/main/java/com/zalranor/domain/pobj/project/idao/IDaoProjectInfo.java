/*
 * Contract for finding one project info record by its remote id.
 */
package com.zalranor.domain.pobj.project.idao;

import com.zalranor.domain.pobj.base.IDaoSupport;

public interface IDaoProjectInfo<T> extends IDaoSupport
{
    T findByRemoteId(int RemoteId);
}
