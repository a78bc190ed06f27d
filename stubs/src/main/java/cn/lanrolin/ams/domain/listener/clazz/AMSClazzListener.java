package cn.lanrolin.ams.domain.listener.clazz;

/** Stand-in for the AMS admin (the maker's, not to be had here): only what the starter calls. */
public class AMSClazzListener {
    public String projectName;
    public String className;
    public ListClazzListener list;

    public AMSClazzListener projectName(String projectName) {
        this.projectName = projectName;
        return this;
    }

    public AMSClazzListener className(String className) {
        this.className = className;
        return this;
    }

    public AMSClazzListener list(ListClazzListener list) {
        this.list = list;
        return this;
    }
}
