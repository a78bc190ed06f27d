package cn.lanrolin.ams.domain.listener.table;

import com.alibaba.fastjson.JSONObject;

/** Stand-in for the AMS admin (the maker's, not to be had here): only what the starter calls. */
public interface CreateTable {
    void beforeCreate(JSONObject createEntity) throws Exception;

    void afterCreate(JSONObject createEntity) throws Exception;
}
