package cn.lanrolin.ams.listener;

/** Stand-in for the AMS admin (the maker's, not to be had here): only what the starter calls. */
public interface CopyFieldOperation {
    /** Each entry is "project|source|table or block|fields|label". */
    String[] copyFieldArray();
}
