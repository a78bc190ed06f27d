/*
 * Describes one long-running task as public fields: its name, type, status and description, start
 * and end times, progress as current out of total with a percent, and any exception text.
 */
package cn.lanrolin.quick.starter.domain.ams;

import cn.lanrolin.quickdao.annotation.Comment;

import java.sql.Timestamp;

@Comment("耗时任务")
public class AMSDataThreadProgress {
    @Comment("唯一标识")
    public Long id;
    @Comment("任务名称")
    public String name;
    @Comment("任务类型")
    public String type;
    @Comment("任务状态")
    public String status;
    @Comment("任务描述")
    public String description;
    @Comment("开始时间")
    public Timestamp startTime;
    @Comment("结束时间")
    public Timestamp endTime;
    @Comment("当前进度")
    public Integer current;
    @Comment("总个数")
    public Integer total;
    @Comment("百分比")
    public Integer percent;
    @Comment("异常信息")
    public String exception;
}
