/*
 * Describes one table index. indexType codes 0 as normal, 1 as unique and 2 as full-text, and
 * columns holds the indexed fields.
 */
package cn.lanrolin.quick.starter.domain.ams.database;

import cn.lanrolin.quickdao.annotation.Comment;

@Comment("数据库表索引")
public class DatabaseIndexField {
    @Comment("表名")
    public String tableName;
    @Comment("索引类型(0:普通索引,1:唯一索引,2:全文索引)")
    public Integer indexType;
    @Comment("索引名称")
    public String indexName;
    @Comment("索引字段")
    public String columns;
    @Comment("索引方法")
    public String using;
    @Comment("索引注释")
    public String comment;
}
