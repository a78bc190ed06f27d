package cn.lanrolin.data.thread.work.single;

import java.util.List;

/** Stand-in for QuickDataThread (the maker's, not to be had here): only what the starter calls. */
public class SingleDataThreadWork {
    public final String name;
    public List list;
    public SingleDataThreadHandler singleDataThreadHandler;

    public SingleDataThreadWork(String name) {
        this.name = name;
    }

    public SingleDataThreadWork list(List list) {
        this.list = list;
        return this;
    }

    public SingleDataThreadWork singleDataThreadHandler(SingleDataThreadHandler singleDataThreadHandler) {
        this.singleDataThreadHandler = singleDataThreadHandler;
        return this;
    }
}
