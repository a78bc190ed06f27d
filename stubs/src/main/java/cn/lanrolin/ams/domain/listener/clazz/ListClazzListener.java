package cn.lanrolin.ams.domain.listener.clazz;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/** Stand-in for the AMS admin (the maker's, not to be had here): only what the starter calls. */
public interface ListClazzListener {
    JSONObject list(Map<String, Object> amsListConditionMap);
}
