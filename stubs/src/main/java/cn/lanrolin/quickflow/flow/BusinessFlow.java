package cn.lanrolin.quickflow.flow;

import cn.lanrolin.quickflow.domain.FlowContext;

/** Stand-in for QuickFlow (the maker's, not to be had here): only what the starter calls. */
public interface BusinessFlow {
    String name();

    void executeBusinessFlow(FlowContext flowContext) throws Exception;
}
