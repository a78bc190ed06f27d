package cn.lanrolin.data.thread.work.single;

/** Stand-in for QuickDataThread (the maker's, not to be had here): only what the starter calls. */
public interface SingleDataThreadHandler<T> {
    void handleSingleList(T element) throws Exception;
}
