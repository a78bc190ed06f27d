/*
 * Adds an admin-panel action that copies the newest flow log of each distinct name into flow
 * records under the category "测试流程". The handler reads the latest row per name with a windowed
 * subquery and maps each row into a FlowRecord. It then inserts them with insertIgnore and reports
 * the inserted, attempted and resulting totals.
 */
package cn.lanrolin.quick.starter.ams.listener.operation.sys;

import cn.lanrolin.ams.domain.listener.operation.AMSOperation;
import cn.lanrolin.ams.domain.listener.operation.AMSOperationPosition;
import cn.lanrolin.ams.domain.listener.operation.HandleOperation;
import cn.lanrolin.ams.listener.AMSListener;
import cn.lanrolin.ams.listener.AMSOperationAware;
import cn.lanrolin.quick.starter.entity.log.FlowLog;
import cn.lanrolin.quick.starter.entity.sys.FlowRecord;
import cn.lanrolin.quickdao.dao.DAO;
import cn.lanrolin.quickdao.dao.dql.condition.Condition;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class AddTestFlowLogOperation implements AMSOperationAware {

    @Resource
    private DAO starterDAO;
    @Resource
    private AMSListener starterAMSListener;

    @Override
    public List<AMSOperation> getAMSOperationList() {
        // Registers one operation, shown at the right top of the log@flow_log table view; its
        // handler ignores both methodName and data.
        return Arrays.asList(new AMSOperation()
                .projectName(starterAMSListener.projectName())
                .daoName("starter")
                .tableName("log@flow_log")
                .methodName("addTestFlowLog")
                .position(AMSOperationPosition.RightTop)
                .name("添加测试用例")
                .handle(new HandleOperation() {
                    @Override
                    public JSONObject handle(String methodName, JSONObject data) throws Exception {
                        // The subquery numbers each log within its name group, newest created_at
                        // first, so rn is 1 on the latest log of every name; the orderByDesc here
                        // only orders subquery rows and does not change rn.
                        Condition subCondition = starterDAO.query(FlowLog.class)
                                .addColumn("name")
                                .addColumn("request_data")
                                .addColumn("flow_name_list")
                                .addColumn("ROW_NUMBER() OVER (PARTITION BY name ORDER BY created_at DESC) AS rn")
                                .orderByDesc("created_at");
                        // Keeping rn = 1 gives one row per name, for example 7 logs spread over 3
                        // names yield 3 rows.
                        JSONArray array = starterDAO.query(subCondition)
                                .addColumn("name")
                                .addColumn("request_data")
                                .addColumn("flow_name_list")
                                .addRawQuery("rn = 1")
                                .execute()
                                .getArray();
                        List<FlowRecord> flowRecordList = new ArrayList<>();
                        for (int i = 0; i < array.size(); i++) {
                            JSONObject o = array.getJSONObject(i);
                            FlowRecord flowRecord = new FlowRecord();
                            flowRecord.setCategoryName("测试流程");
                            flowRecord.setName(o.getString("name"));
                            // request_data is read back as a JSON object rather than kept as text.
                            flowRecord.setRequestData(o.getJSONObject("request_data"));
                            flowRecord.setFlowNameList(o.getString("flow_name_list"));
                            flowRecordList.add(flowRecord);
                        }
                        // effect counts rows actually written, so rows the insert ignores make it
                        // smaller than expect; with 3 candidates and 2 ignored the result shows
                        // effect 1, expect 3.
                        int effect = starterDAO.insertIgnore(flowRecordList);
                        JSONObject result = new JSONObject();
                        result.put("effect", effect);
                        result.put("expect", flowRecordList.size());
                        // count covers every record now in the test category, including ones saved
                        // before this call, so it can exceed expect.
                        long count = starterDAO.query(FlowRecord.class).addQuery("categoryName", "测试流程").execute().count();
                        result.put("count", count);
                        return result;
                    }
                })
        );
    }
}
