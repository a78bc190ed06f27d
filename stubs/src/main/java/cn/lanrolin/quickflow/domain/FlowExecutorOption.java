package cn.lanrolin.quickflow.domain;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for QuickFlow (the maker's, not to be had here): only what the starter calls. */
public class FlowExecutorOption {
    public String name;
    public List<String> flowNameList = new ArrayList<>();
    public JSONObject requestData = new JSONObject();
    public JSONObject contextData;
    /** One line a step run. */
    public String flowTrace = "";
    /** The exception a step threw, with its stack trace. */
    public String exception;
}
