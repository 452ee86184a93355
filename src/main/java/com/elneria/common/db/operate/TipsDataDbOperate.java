/*
 * Saves, lists by role and deletes TipsData rows through greenDAO, with each method passing
 * straight to the base class operations.
 */
package com.elneria.common.db.operate;

import com.elneria.common.bean.datasync.TipsData;
import com.elneria.common.bean.datasync.TipsDataDao;
import com.elneria.data.storage.db.BaseDbOperate;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;

public class TipsDataDbOperate extends BaseDbOperate<TipsData, Long> {

    public TipsDataDbOperate(AbstractDao dao) {
        super(dao);
    }

    public void saveTipsData(TipsData tipsData){
        super.saveOrUpdate(tipsData);
    }

    /**
     * Returns every row for roleId; orderDesc() is called without naming any property.
     */
    public List<TipsData> getTipsData(long roleId){
        return super.queryBuilder().where(TipsDataDao.Properties.RoleId.eq(roleId)).orderDesc().list();
    }

    public void deleteTipsData(TipsData tipsData){
        super.delete(tipsData);
    }
}
