package cn.lanrolin.quickflow.domain;

import com.alibaba.fastjson.JSONObject;

/** Stand-in for QuickFlow (the maker's, not to be had here): only what the starter calls. */
public class FlowContext {
    private final JSONObject data;

    public FlowContext(JSONObject data) {
        this.data = data;
    }

    public synchronized Object checkData(String key) {
        Object value = data.get(key);
        if (null == value) {
            throw new IllegalArgumentException("流程上下文缺少数据:" + key);
        }
        return value;
    }

    public synchronized void putData(String key, Object value) {
        data.put(key, value);
    }

    public synchronized JSONObject getData() {
        return data;
    }
}
