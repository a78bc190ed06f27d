package cn.lanrolin.quickflow.flow;

import com.alibaba.fastjson.JSONObject;

/** Stand-in for QuickFlow (the maker's, not to be had here): only what the starter calls. */
public interface HasFlowConfig {
    /** Writes the flow's default request data. */
    void setRequestData(JSONObject requestData);
}
