package cn.lanrolin.ams.listener;

import cn.lanrolin.ams.domain.listener.dialog.AMSDialog;

import java.util.List;

/** Stand-in for the AMS admin (the maker's, not to be had here): only what the starter calls. */
public interface AMSDialogAware {
    List<AMSDialog> getAMSDialogList();
}
