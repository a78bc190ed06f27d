package cn.lanrolin.quickflow.domain;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for QuickFlow (the maker's, not to be had here): only what the starter calls. */
public class FlowConfig {
    /** The configured request data of each flow, by flow name. */
    public Map<String, JSONObject> flowConfigRequestDataMap = new HashMap<>();
}
