package cn.lanrolin.quickdao.domain.external.entity;

/** Stand-in for quickdao (the maker's, not to be had here): a row of its SQL log, quickdao_sql_log. */
public class SqlLog {
    /** 0 select, 1 update. */
    private Integer type;
    private String formatStatement;

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getFormatStatement() {
        return formatStatement;
    }

    public void setFormatStatement(String formatStatement) {
        this.formatStatement = formatStatement;
    }
}
