package cn.lanrolin.data.thread.domain;

import java.sql.Timestamp;

/** Stand-in for QuickDataThread (the maker's, not to be had here): only what the starter calls. */
public class DataThreadProgress {
    public Long id;
    public String name;
    public String type;
    public String status;
    public String description;
    public Timestamp startTime;
    public Timestamp endTime;
    public Integer current;
    public Integer total;
    public Integer percent;
    public String exception;
}
