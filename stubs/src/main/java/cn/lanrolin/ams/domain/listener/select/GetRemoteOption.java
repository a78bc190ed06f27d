package cn.lanrolin.ams.domain.listener.select;

import com.alibaba.fastjson.JSONArray;

import java.util.Map;

/** Stand-in for the AMS admin (the maker's, not to be had here): only what the starter calls. */
public interface GetRemoteOption {
    JSONArray getRemoteOption(Map<String, String> amsRemoteSelectMap);
}
