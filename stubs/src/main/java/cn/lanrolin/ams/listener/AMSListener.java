package cn.lanrolin.ams.listener;

/** Stand-in for the AMS admin (the maker's, not to be had here): only what the starter calls. */
public interface AMSListener {
    String projectName();
}
