/*
 * Carries a diagnose request: type names the flow and value holds its data.
 */
package cn.lanrolin.quick.starter.domain.ams;

import cn.lanrolin.quickdao.annotation.Comment;

@Comment("诊断请求")
public class DiagnoseRequest {
    @Comment("流程名")
    public String type;
    @Comment("流程数据")
    public String value;
}
