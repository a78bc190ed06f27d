package cn.lanrolin.ams.domain.listener.table;

import cn.lanrolin.quickdao.dao.dql.condition.Condition;

import com.alibaba.fastjson.JSONObject;

/** Stand-in for the AMS admin (the maker's, not to be had here): only what the starter calls. */
public interface DeleteTable {
    void beforeDelete(Condition condition, JSONObject amsListCondition) throws Exception;

    void afterDelete(Condition condition, JSONObject amsListCondition) throws Exception;
}
