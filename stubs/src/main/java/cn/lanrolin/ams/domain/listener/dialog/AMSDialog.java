package cn.lanrolin.ams.domain.listener.dialog;

/** Stand-in for the AMS admin (the maker's, not to be had here): only what the starter calls. */
public class AMSDialog {
    public String projectName;
    public String daoName;
    public String tableName;
    public String name;
    public String deleteField;

    public AMSDialog projectName(String projectName) {
        this.projectName = projectName;
        return this;
    }

    public AMSDialog daoName(String daoName) {
        this.daoName = daoName;
        return this;
    }

    public AMSDialog tableName(String tableName) {
        this.tableName = tableName;
        return this;
    }

    public AMSDialog name(String name) {
        this.name = name;
        return this;
    }

    public AMSDialog setDeleteField(String deleteField) {
        this.deleteField = deleteField;
        return this;
    }
}
