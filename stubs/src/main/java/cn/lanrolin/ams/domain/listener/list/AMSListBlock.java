package cn.lanrolin.ams.domain.listener.list;

/** Stand-in for the AMS admin (the maker's, not to be had here): only what the starter calls. */
public class AMSListBlock {
    public String projectName;
    /** The block name, the class's simple name unless given. */
    public String name;
    /** The class of the list condition, when it differs from the row class. */
    public Class requestClass;
    public Class clazz;
    public String idField;
    public boolean initList = true;
    /** A simulated block has no table: its rows come from the list listener of its class name. */
    public boolean simulate;

    public AMSListBlock projectName(String projectName) {
        this.projectName = projectName;
        return this;
    }

    public AMSListBlock classBlock(Class clazz) {
        return classBlock(clazz.getSimpleName(), null, clazz);
    }

    public AMSListBlock classBlock(String name, Class requestClass, Class clazz) {
        this.name = name;
        this.requestClass = requestClass;
        this.clazz = clazz;
        return this;
    }

    public AMSListBlock idField(String idField) {
        this.idField = idField;
        return this;
    }

    public AMSListBlock initList(boolean initList) {
        this.initList = initList;
        return this;
    }

    public AMSListBlock simulate() {
        this.simulate = true;
        return this;
    }
}
