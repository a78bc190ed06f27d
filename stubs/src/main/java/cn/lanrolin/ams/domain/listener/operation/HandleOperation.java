package cn.lanrolin.ams.domain.listener.operation;

import com.alibaba.fastjson.JSONObject;

/** Stand-in for the AMS admin (the maker's, not to be had here): only what the starter calls. */
public interface HandleOperation {
    JSONObject handle(String methodName, JSONObject data) throws Exception;
}
