package cn.lanrolin.quickflow;

import cn.lanrolin.quickflow.domain.FlowContext;
import cn.lanrolin.quickflow.domain.FlowExecutorOption;
import cn.lanrolin.quickflow.flow.BusinessFlow;
import cn.lanrolin.quickflow.flow.HasFlowConfig;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

/** Stand-in for QuickFlow (the maker's, not to be had here): only what the starter calls. */
public class QuickFlowExecutor {
    private final QuickFlow quickFlow;
    private final FlowExecutorOption option = new FlowExecutorOption();
    private final List<BusinessFlow> businessFlowList = new ArrayList<>();

    QuickFlowExecutor(QuickFlow quickFlow, String name) {
        this.quickFlow = quickFlow;
        option.name = name;
    }

    /** Adds a step; a configurable step brings its defaults overlaid by its configured request data. */
    public QuickFlowExecutor next(BusinessFlow businessFlow) {
        businessFlowList.add(businessFlow);
        option.flowNameList.add(businessFlow.name());
        if (businessFlow instanceof HasFlowConfig) {
            JSONObject requestData = new JSONObject();
            ((HasFlowConfig) businessFlow).setRequestData(requestData);
            requestData.putAll(quickFlow.getFlowConfigRequestData(businessFlow.name()));
            option.requestData.putAll(requestData);
        }
        return this;
    }

    /** Runs the steps in order on one context that starts as a JSON copy of the request data. */
    public void execute() throws Exception {
        FlowContext flowContext = new FlowContext(JSON.parseObject(option.requestData.toJSONString()));
        try {
            for (BusinessFlow businessFlow : businessFlowList) {
                option.flowTrace += "[" + LocalDateTime.now() + "] " + businessFlow.name() + "\n";
                businessFlow.executeBusinessFlow(flowContext);
            }
        } catch (Exception e) {
            StringWriter stackTrace = new StringWriter();
            e.printStackTrace(new PrintWriter(stackTrace));
            option.exception = stackTrace.toString();
            throw e;
        } finally {
            option.contextData = flowContext.getData();
        }
    }

    public FlowExecutorOption getOption() {
        return option;
    }
}
