package cn.lanrolin.ams.listener;

import cn.lanrolin.ams.domain.listener.table.AMSTableListener;

import java.util.List;

/** Stand-in for the AMS admin (the maker's, not to be had here): only what the starter calls. */
public interface AMSTableListenerAware {
    List<AMSTableListener> getAMSTableListenerList();
}
