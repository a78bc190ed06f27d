package cn.lanrolin.ams.domain.listener.operation;

/** Stand-in for the AMS admin (the maker's, not to be had here): only what the starter calls. */
public enum AMSOperationPosition {
    /** Above the list, for the whole table; unset, the operation stands on each row. */
    RightTop
}
