package cn.lanrolin.quick.starter.entity.sys;

import cn.lanrolin.quickdao.annotation.Comment;

import com.alibaba.fastjson.JSONObject;

/**
 * A flow that can be run again, stored in sys@flow_record. Category and name are unique together.
 */
@Comment("流程记录")
public class FlowRecord {
    @Comment("流程分类")
    private String categoryName;
    @Comment("流程名称")
    private String name;
    @Comment("流程列表")
    private String flowNameList;
    @Comment("请求数据")
    private JSONObject requestData;

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFlowNameList(String flowNameList) {
        this.flowNameList = flowNameList;
    }

    public void setRequestData(JSONObject requestData) {
        this.requestData = requestData;
    }
}
