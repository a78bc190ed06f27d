package cn.lanrolin.ams.domain.listener.select;

/** Stand-in for the AMS admin (the maker's, not to be had here): only what the starter calls. */
public class AMSRemoteSelect {
    /** The field that takes the options, as "project|dao|table|field|label". */
    public String uniqueKeyFieldList;
    public String type;
    public GetRemoteOption remoteOption;

    public AMSRemoteSelect uniqueKeyFieldList(String uniqueKeyFieldList) {
        this.uniqueKeyFieldList = uniqueKeyFieldList;
        return this;
    }

    public AMSRemoteSelect type(String type) {
        this.type = type;
        return this;
    }

    public AMSRemoteSelect setRemoteOption(GetRemoteOption remoteOption) {
        this.remoteOption = remoteOption;
        return this;
    }
}
