/*
 * Registers one AMSOperation on the starter's log@flow_log table. Its handler rebuilds a QuickFlow
 * run from a log row: the row's name labels the run, and StarterMallFlowMappingHandler turns each
 * comma-separated step name into its BusinessFlow bean. request_data is added before execute. Any
 * exception leaves handle, so the console reports it as an error line.
 */
package cn.lanrolin.quick.starter.ams.listener.operation.log;

import cn.lanrolin.ams.domain.listener.operation.AMSOperation;
import cn.lanrolin.ams.domain.listener.operation.HandleOperation;
import cn.lanrolin.ams.listener.AMSListener;
import cn.lanrolin.ams.listener.AMSOperationAware;
import cn.lanrolin.quick.starter.config.flow.StarterMallFlowMappingHandler;
import cn.lanrolin.quickflow.QuickFlow;
import cn.lanrolin.quickflow.QuickFlowExecutor;

import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * Adds the "执行流程" action on log@flow_log rows. It runs again the flows the selected row lists,
 * with the row's request data laid over their defaults.
 */
@Service
public class ExecuteFlowOperation implements AMSOperationAware {
    @Resource
    private QuickFlow quickFlow;
    @Resource
    private StarterMallFlowMappingHandler mallFlowMappingHandler;
    @Resource
    private AMSListener starterAMSListener;

    @Override
    public List<AMSOperation> getAMSOperationList() {
        return Arrays.asList(new AMSOperation()
                //项目名称
                .projectName(starterAMSListener.projectName())
                //数据库名称
                .daoName("starter")
                //表名称
                .tableName("log@flow_log")
                //方法名称
                .methodName("executeFlow")
                //方法校验名称
                .name("执行流程")
                //用于查找要修改的数据
                .fieldNameList(new String[]{"name", "flow_name_list", "request_data"})
                //处理请求
                .handle(new HandleOperation() {
                    @Override
                    public JSONObject handle(String methodName, JSONObject data) throws Exception {
                        // flow_name_list holds the step names joined with commas.
                        QuickFlowExecutor quickFlowExecutor = quickFlow.startFlow(data.getString("name"));
                        // Steps run in listed order. A name with no bean throws
                        // IllegalArgumentException before execute, and an empty list yields one
                        // empty name that is never found.
                        for(String flowName:data.getString("flow_name_list").split(",")){
                            quickFlowExecutor.next(mallFlowMappingHandler.getBusinessFlow(flowName));
                        }
                        JSONObject requestData = data.getJSONObject("request_data");
                        // Without request_data, the run keeps whatever request data the executor
                        // already holds.
                        if(null!=requestData){
                            quickFlowExecutor.getOption().requestData.putAll(requestData);
                        }
                        // A flow's own check, such as the clean flow rejecting 保存日志天数 of 3,
                        // surfaces here as the thrown error.
                        quickFlowExecutor.execute();
                        //可以通过返回JSONObject判断是否正确执行
                        return null;
                    }
                }));
    }
}
