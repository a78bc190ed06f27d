/*
 * Describes one table column: its name, comment and type, whether it is non-null, any check
 * constraint and its default value.
 */
package cn.lanrolin.quick.starter.domain.ams.database;

import cn.lanrolin.quickdao.annotation.Comment;

@Comment("数据库表字段")
public class DatabaseProperty {
    @Comment("表名")
    public String tableName;
    @Comment("字段名")
    public String columnName;
    @Comment("字段注释")
    public String comment;
    @Comment("字段类型")
    public String columnType;
    @Comment("是否非空")
    public Boolean notNull;
    @Comment("check约束")
    public String check;
    @Comment("默认值")
    public String defaultValue;
}
