package cn.lanrolin.quickflow.flow;

import cn.lanrolin.quickflow.QuickFlowExecutor;

/** Stand-in for QuickFlow (the maker's, not to be had here): only what the starter calls. */
public interface CompositeBusinessFlow {
    String name();

    /** Adds the flow's steps to the executor. */
    void executeCompositeBusiness(QuickFlowExecutor quickFlowExecutor);
}
