/*
 * Serves the diagnose block of the AMS console as a list query that runs something instead of
 * reading a table. The handler turns the condition map into a DiagnoseRequest and finds the
 * DiagnoseFlow whose name() equals its type. It runs that flow as a one-step QuickFlow with the
 * request's fields as request data, then copies the executor's option into a fresh FlowLog and
 * returns that single row. A failing flow still yields a row; an unknown type throws out of list,
 * and the console shows that as an error line.
 */
package cn.lanrolin.quick.starter.ams.listener.clazz;

import cn.lanrolin.ams.domain.listener.clazz.AMSClazzListener;
import cn.lanrolin.ams.domain.listener.clazz.ListClazzListener;
import cn.lanrolin.ams.listener.AMSClazzListenerAware;
import cn.lanrolin.ams.listener.AMSListener;
import cn.lanrolin.ams.util.AMSUtil;
import cn.lanrolin.quick.starter.domain.ams.DiagnoseFlow;
import cn.lanrolin.quick.starter.domain.ams.DiagnoseRequest;
import cn.lanrolin.quick.starter.entity.log.FlowLog;
import cn.lanrolin.quickflow.QuickFlow;
import cn.lanrolin.quickflow.QuickFlowExecutor;
import cn.lanrolin.quickflow.domain.FlowExecutorOption;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Registers the list handler for the diagnose block: runs the DiagnoseFlow named by the request's
 * type and lists the one flow log of that run, also when the flow threw.
 */
@Service
public class DiagnoseClazzListener implements AMSClazzListenerAware {
    @Resource
    private QuickFlow quickFlow;
    @Resource
    private AMSListener starterAMSListener;
    /**
     * Optional with an empty default, so without any DiagnoseFlow bean every request fails the
     * lookup below.
     */
    @Autowired(required = false)
    private List<DiagnoseFlow> diagnoseFlowList = new ArrayList<>();

    @Override
    public List<AMSClazzListener> getAMSClazzListenerList() {
        //通过实体类型定义ams内的实体权限
        return Arrays.asList(new AMSClazzListener()
                //项目名称
                .projectName(starterAMSListener.projectName())
                //实体类名
                .className("diagnose")
                //列表查询监听
                .list(new ListClazzListener() {
                    @Override
                    public JSONObject list(Map<String, Object> amsListConditionMap) {
                        DiagnoseRequest diagnoseRequest = new JSONObject(amsListConditionMap).toJavaObject(DiagnoseRequest.class);
                        // If two flows share a name, the first in the injected list wins.
                        DiagnoseFlow diagnoseFlow = diagnoseFlowList.stream()
                                .filter(flow -> flow.name().equals(diagnoseRequest.type))
                                .findFirst()
                                .orElseThrow(() -> new IllegalArgumentException("诊断流程不存在:" + diagnoseRequest.type));
                        QuickFlowExecutor quickFlowExecutor = quickFlow.startFlow(diagnoseFlow.name()).next(diagnoseFlow);
                        // The request's fields become request data, so the flow can read value
                        // there.
                        quickFlowExecutor.getOption().requestData.putAll((JSONObject) JSON.toJSON(diagnoseRequest));
                        try {
                            // Swallowing the exception here keeps the one-row answer even when the
                            // flow fails.
                            quickFlowExecutor.execute();
                        } catch (Exception e) {
                            // The exception and its stack trace are kept in the option and listed.
                        }
                        // The option is read after execute, so it holds the final context data,
                        // trace and exception. The log is built in memory and not saved here, so
                        // id, brokenReason and createdAt stay null.
                        FlowExecutorOption flowExecutorOption = quickFlowExecutor.getOption();
                        FlowLog flowLog = new FlowLog();
                        flowLog.name = flowExecutorOption.name;
                        flowLog.flowNameList = StringUtils.join(flowExecutorOption.flowNameList, ",");
                        flowLog.requestData = flowExecutorOption.requestData;
                        flowLog.contextData = flowExecutorOption.contextData;
                        flowLog.flowTrace = flowExecutorOption.flowTrace;
                        flowLog.exception = flowExecutorOption.exception;
                        return AMSUtil.getAMSList(Arrays.asList(flowLog));
                    }
                }));
    }
}
