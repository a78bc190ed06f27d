package cn.lanrolin.ams.domain.listener.table;

/** Stand-in for the AMS admin (the maker's, not to be had here): only what the starter calls. */
public class AMSTableListener {
    public String projectName;
    public String daoName;
    public String tableName;
    public ListTable listTable;
    public CreateTable createTable;
    public EditTable editTable;
    public DeleteTable deleteTable;

    public AMSTableListener projectName(String projectName) {
        this.projectName = projectName;
        return this;
    }

    public AMSTableListener daoName(String daoName) {
        this.daoName = daoName;
        return this;
    }

    public AMSTableListener tableName(String tableName) {
        this.tableName = tableName;
        return this;
    }

    public AMSTableListener listTable(ListTable listTable) {
        this.listTable = listTable;
        return this;
    }

    public AMSTableListener createTable(CreateTable createTable) {
        this.createTable = createTable;
        return this;
    }

    public AMSTableListener editTable(EditTable editTable) {
        this.editTable = editTable;
        return this;
    }

    public AMSTableListener deleteTable(DeleteTable deleteTable) {
        this.deleteTable = deleteTable;
        return this;
    }
}
