package cn.lanrolin.quick.starter.entity.sys;

import cn.lanrolin.quickdao.annotation.Comment;

import com.alibaba.fastjson.JSONObject;

/**
 * The request data configured for the flow of that name, stored in sys@project_flow_config.
 */
@Comment("项目流程配置")
public class ProjectFlowConfig {
    @Comment("流程名称")
    private String name;
    @Comment("请求数据")
    private JSONObject requestData;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public JSONObject getRequestData() {
        return requestData;
    }

    public void setRequestData(JSONObject requestData) {
        this.requestData = requestData;
    }
}
