package cn.lanrolin.ams.domain.listener.table;

import com.alibaba.fastjson.JSONObject;

/** Stand-in for the AMS admin (the maker's, not to be had here): only what the starter calls. */
public interface EditTable {
    BeforeEditOption beforeEdit(JSONObject updateEntity) throws Exception;

    void afterEdit(BeforeEditOption beforeEditOption, JSONObject updateEntity) throws Exception;
}
