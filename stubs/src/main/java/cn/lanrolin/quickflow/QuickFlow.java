package cn.lanrolin.quickflow;

import cn.lanrolin.quickflow.domain.FlowConfig;
import cn.lanrolin.quickflow.flow.CompositeBusinessFlow;

import com.alibaba.fastjson.JSONObject;

/** Stand-in for QuickFlow (the maker's, not to be had here): only what the starter calls. */
public class QuickFlow {
    private final FlowConfig flowConfig = new FlowConfig();

    public static QuickFlow newInstance() {
        return new QuickFlow();
    }

    public QuickFlowExecutor startFlow(String name) {
        return new QuickFlowExecutor(this, name);
    }

    public void executeFlow(CompositeBusinessFlow compositeBusinessFlow) throws Exception {
        QuickFlowExecutor quickFlowExecutor = startFlow(compositeBusinessFlow.name());
        compositeBusinessFlow.executeCompositeBusiness(quickFlowExecutor);
        quickFlowExecutor.execute();
    }

    /** The request data configured for the flow of that name, kept in the flow config. */
    public JSONObject getFlowConfigRequestData(String name) {
        return flowConfig.flowConfigRequestDataMap.computeIfAbsent(name, key -> new JSONObject());
    }

    public FlowConfig getFlowConfig() {
        return flowConfig;
    }
}
