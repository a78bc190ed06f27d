package cn.lanrolin.ams.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/** Stand-in for the AMS admin (the maker's, not to be had here): only what the starter calls. */
public class AMSUtil {
    /** The list page's answer: {"list":[...],"total":n}. */
    public static JSONObject getAMSList(List<?> list) {
        JSONObject result = new JSONObject(true);
        result.put("list", JSON.toJSON(list));
        result.put("total", list.size());
        return result;
    }
}
