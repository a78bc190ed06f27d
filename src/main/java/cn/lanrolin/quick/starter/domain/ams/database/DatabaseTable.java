/*
 * Holds a database table's name and its comment.
 */
package cn.lanrolin.quick.starter.domain.ams.database;

import cn.lanrolin.quickdao.annotation.Comment;

@Comment("数据库表")
public class DatabaseTable {
    @Comment("表名")
    public String tableName;
    @Comment("注释")
    public String comment;
}
