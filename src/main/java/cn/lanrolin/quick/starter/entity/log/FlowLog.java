package cn.lanrolin.quick.starter.entity.log;

import cn.lanrolin.quickdao.annotation.Comment;

import com.alibaba.fastjson.JSONObject;

import java.sql.Timestamp;

/**
 * One run of a flow, stored in log@flow_log. It is also the row of the diagnose block.
 */
@Comment("流程日志")
public class FlowLog {
    @Comment("唯一标识")
    public Long id;
    @Comment("流程名称")
    public String name;
    @Comment("流程列表")
    public String flowNameList;
    @Comment("请求数据")
    public JSONObject requestData;
    @Comment("上下文数据")
    public JSONObject contextData;
    @Comment("流程日志")
    public String flowTrace;
    @Comment("中断原因")
    public String brokenReason;
    @Comment("异常信息")
    public String exception;
    @Comment("创建时间")
    public Timestamp createdAt;
}
