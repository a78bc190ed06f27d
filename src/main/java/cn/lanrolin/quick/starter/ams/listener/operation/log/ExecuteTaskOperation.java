/*
 * Adds an "execute scheduled task" operation to rows of the starter DAO's log@task_log table. The
 * handler takes the row's "name" and asks the mall flow mapping handler for the composite business
 * flow held under that name. It then runs that flow through QuickFlow. It returns null, so success
 * shows only as the absence of an exception.
 */
package cn.lanrolin.quick.starter.ams.listener.operation.log;

import cn.lanrolin.ams.domain.listener.operation.AMSOperation;
import cn.lanrolin.ams.domain.listener.operation.HandleOperation;
import cn.lanrolin.ams.listener.AMSListener;
import cn.lanrolin.ams.listener.AMSOperationAware;
import cn.lanrolin.quick.starter.config.flow.StarterMallFlowMappingHandler;
import cn.lanrolin.quickflow.QuickFlow;
import cn.lanrolin.quickflow.flow.CompositeBusinessFlow;

import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class ExecuteTaskOperation implements AMSOperationAware {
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
                .tableName("log@task_log")
                //方法名称
                .methodName("executeTask")
                //方法校验名称
                .name("执行定时任务")
                //用于查找要修改的数据
                .fieldNameList(new String[]{"name"})
                //处理请求
                .handle(new HandleOperation() {
                    @Override
                    public JSONObject handle(String methodName, JSONObject data) throws Exception {
                        String name = data.getString("name");
                        // Only the name comes from the log, so the flow that runs is whichever one
                        // the mapping handler holds under that name now, not anything recorded in
                        // the log row.
                        CompositeBusinessFlow compositeBusinessFlow = mallFlowMappingHandler.getCompositeBusinessFlow(name);
                        quickFlow.executeFlow(compositeBusinessFlow);
                        //可以通过返回JSONObject判断是否正确执行
                        return null;
                    }
                }));
    }
}
