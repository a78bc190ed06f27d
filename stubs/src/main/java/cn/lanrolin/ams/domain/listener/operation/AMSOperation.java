package cn.lanrolin.ams.domain.listener.operation;

/** Stand-in for the AMS admin (the maker's, not to be had here): only what the starter calls. */
public class AMSOperation {
    public String projectName;
    public String daoName;
    public String tableName;
    public String methodName;
    public String name;
    /** The row fields sent to the handler. */
    public String[] fieldNameList;
    public AMSOperationPosition position;
    public HandleOperation handleOperation;

    public AMSOperation projectName(String projectName) {
        this.projectName = projectName;
        return this;
    }

    public AMSOperation daoName(String daoName) {
        this.daoName = daoName;
        return this;
    }

    public AMSOperation tableName(String tableName) {
        this.tableName = tableName;
        return this;
    }

    public AMSOperation methodName(String methodName) {
        this.methodName = methodName;
        return this;
    }

    public AMSOperation name(String name) {
        this.name = name;
        return this;
    }

    public AMSOperation fieldNameList(String[] fieldNameList) {
        this.fieldNameList = fieldNameList;
        return this;
    }

    public AMSOperation position(AMSOperationPosition position) {
        this.position = position;
        return this;
    }

    public AMSOperation handle(HandleOperation handleOperation) {
        this.handleOperation = handleOperation;
        return this;
    }
}
