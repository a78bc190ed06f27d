package cn.lanrolin.ams.domain.listener.table;

import cn.lanrolin.quickdao.dao.dql.condition.Condition;
import cn.lanrolin.quickdao.domain.external.PageVo;

import com.alibaba.fastjson.JSONObject;

/** Stand-in for the AMS admin (the maker's, not to be had here): only what the starter calls. */
public interface ListTable {
    void beforeExecuteCondition(Condition condition, JSONObject amsListCondition) throws Exception;

    void afterExecuteCondition(Condition condition, JSONObject amsListCondition, PageVo pageVo) throws Exception;
}
