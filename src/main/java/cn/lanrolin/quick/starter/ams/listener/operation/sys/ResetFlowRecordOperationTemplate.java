/*
 * Provides a reset action for the sys@flow_record table that rebuilds flow records from the
 * composite business flows found in the application. A subclass supplies a map from class-name
 * prefix to category name. The reset deletes all records of those categories, runs each matching
 * flow to capture its name, flow names and request data, then saves the new records. The handler
 * returns null, so the action gives no result body.
 */
package cn.lanrolin.quick.starter.ams.listener.operation.sys;

import cn.lanrolin.ams.domain.listener.operation.AMSOperation;
import cn.lanrolin.ams.domain.listener.operation.AMSOperationPosition;
import cn.lanrolin.ams.domain.listener.operation.HandleOperation;
import cn.lanrolin.ams.listener.AMSListener;
import cn.lanrolin.ams.listener.AMSOperationAware;
import cn.lanrolin.quick.starter.entity.sys.FlowRecord;
import cn.lanrolin.quickdao.dao.DAO;
import cn.lanrolin.quickdao.domain.external.UpdateType;
import cn.lanrolin.quickflow.QuickFlow;
import cn.lanrolin.quickflow.QuickFlowExecutor;
import cn.lanrolin.quickflow.domain.FlowExecutorOption;
import cn.lanrolin.quickflow.flow.CompositeBusinessFlow;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

public abstract class ResetFlowRecordOperationTemplate implements AMSOperationAware{

    @Resource
    private DAO starterDAO;
    @Resource
    private AMSListener starterAMSListener;
    @Resource
    private QuickFlow quickFlow;
    /**
     * Optional injection: with no CompositeBusinessFlow beans the field stays null and the reset
     * only deletes.
     */
    @Autowired(required = false)
    private List<CompositeBusinessFlow> compositeBusinessFlowList;

    @Override
    public List<AMSOperation> getAMSOperationList() {
        return Arrays.asList(new AMSOperation()
                .projectName(starterAMSListener.projectName())
                .daoName("starter")
                .tableName("sys@flow_record")
                .methodName("reset")
                .position(AMSOperationPosition.RightTop)
                .name("重置流程")
                .handle(new HandleOperation() {
                    @Override
                    public JSONObject handle(String methodName, JSONObject data) throws Exception {
                       resetFlowRecord();
                       return null;
                    }
                })
        );
    }

    /**
     * 获取包名前缀与流程分类名的映射
     * */
    protected abstract Map<String,String> getPackageNameCategoryNameMap();

    /**
     * 重置指定分类的流程记录
     * */
    protected void resetFlowRecord() {
        // Keys are matched as plain prefixes of fully qualified class names and values become
        // categoryName, so the entry x.y.flow -> A claims a class x.y.flow.OrderFlow for category
        // A.
        Map<String, String> packageNameCategoryNameMap = getPackageNameCategoryNameMap();
        // Deletion runs first and covers every category in the map, so records of flows no longer
        // present do not survive the reset.
        starterDAO.query(FlowRecord.class).addInQuery("categoryName",packageNameCategoryNameMap.values()).execute().delete();
        List<FlowRecord> flowRecordList = new ArrayList<>();
        if(null!=compositeBusinessFlowList){
            // Iteration goes entry by entry, so a flow whose class matches two prefixes is
            // executed twice and recorded once per category.
            for(Map.Entry<String,String> entry:packageNameCategoryNameMap.entrySet()){
                for(CompositeBusinessFlow compositeBusinessFlow : compositeBusinessFlowList){
                    String className = compositeBusinessFlow.getClass().getName();
                    if(className.startsWith(entry.getKey())){
                        FlowRecord flowRecord = new FlowRecord();
                        flowRecord.setCategoryName(entry.getValue());
                        //执行
                        QuickFlowExecutor quickFlowExecutor = quickFlow.startFlow(compositeBusinessFlow.name());
                        compositeBusinessFlow.executeCompositeBusiness(quickFlowExecutor);
                        FlowExecutorOption flowExecutorOption = quickFlowExecutor.getOption();
                        flowRecord.setName(flowExecutorOption.name);
                        // Flow names are joined with commas into one string, e.g. [a, b] becomes
                        // a,b.
                        flowRecord.setFlowNameList(StringUtils.join(flowExecutorOption.flowNameList,","));
                        flowRecord.setRequestData(new JSONObject(flowExecutorOption.requestData));
                        flowRecordList.add(flowRecord);
                    }
                }
            }
        }
        // The save uses UpdateByUniqueKey mode, matching rows by their unique key.
        try{
            // Save errors are thrown on, so the handler reports that the deleted records were not
            // replaced.
            starterDAO.updateType(UpdateType.UpdateByUniqueKey).save(flowRecordList);
        }catch (Exception e){
            throw new RuntimeException(e);
        }
    }
}
