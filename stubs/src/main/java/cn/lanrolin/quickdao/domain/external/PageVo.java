package cn.lanrolin.quickdao.domain.external;

import com.alibaba.fastjson.JSONArray;

/** Stand-in for quickdao (the maker's, not to be had here): the rows of a list page. */
public class PageVo {
    public JSONArray list;
    public long total;
}
