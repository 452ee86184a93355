package com.elneria.data.storage.db;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.util.List;

/**
 * greenDAO 表操作的基类：保存、更新、删除和查询
 *
 * @param <T> 实体
 * @param <K> 主键类型
 */
public class BaseDbOperate<T, K> {
    protected AbstractDao<T, K> mDao;

    @SuppressWarnings("unchecked")
    public BaseDbOperate(AbstractDao dao) {
        this.mDao = (AbstractDao<T, K>) dao;
    }

    /**
     * 插入一条记录，返回行号
     */
    public long save(T entity) {
        return mDao.insert(entity);
    }

    /**
     * 插入或替换：主键或唯一键相同的记录被替换
     */
    public long saveOrUpdate(T entity) {
        return mDao.insertOrReplace(entity);
    }

    public void saveOrUpdate(List<T> list) {
        mDao.insertOrReplaceInTx(list);
    }

    public void update(T entity) {
        mDao.update(entity);
    }

    public void delete(T entity) {
        mDao.delete(entity);
    }

    public void delete(List<T> list) {
        mDao.deleteInTx(list);
    }

    /**
     * 清除缓存的实体，之后的查询从数据库重新读取
     */
    public void detachAll() {
        mDao.detachAll();
    }

    public List<T> queryAll() {
        return mDao.loadAll();
    }

    public QueryBuilder<T> queryBuilder() {
        return mDao.queryBuilder();
    }

    /**
     * 按条件查询一条；没有时返回null，多条时返回第一条
     */
    public T query(WhereCondition cond, WhereCondition... condMore) {
        List<T> list = mDao.queryBuilder().where(cond, condMore).limit(1).list();
        return list.isEmpty() ? null : list.get(0);
    }
}
