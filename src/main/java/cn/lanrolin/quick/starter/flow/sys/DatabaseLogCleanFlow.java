/*
 * Deletes old rows from a configured list of log tables. setRequestData supplies the defaults,
 * three table names and a 14-day retention. executeBusinessFlow reads both values back from the
 * flow context and derives a cutoff date. It then gives the table list to the data-thread worker,
 * whose handler deletes each table's older rows and writes the deleted-row count back into the
 * same context.
 */
package cn.lanrolin.quick.starter.flow.sys;

import cn.lanrolin.data.thread.QuickDataThread;
import cn.lanrolin.data.thread.work.single.SingleDataThreadHandler;
import cn.lanrolin.data.thread.work.single.SingleDataThreadWork;
import cn.lanrolin.quickdao.dao.DAO;
import cn.lanrolin.quickflow.domain.FlowContext;
import cn.lanrolin.quickflow.flow.BusinessFlow;
import cn.lanrolin.quickflow.flow.HasFlowConfig;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.lang3.Validate;
import org.springframework.stereotype.Service;

/**
 * 数据库日志定时清理
 */
@Service
public class DatabaseLogCleanFlow implements BusinessFlow, HasFlowConfig {
    @Resource
    private DAO starterDAO;

    @Resource
    private QuickDataThread quickDataThread;

    @Override
    public String name() {
        return "数据库日志定时清理";
    }

    public void executeBusinessFlow(FlowContext flowContext) throws Exception {
        JSONArray tableNameArray = (JSONArray) flowContext.checkData("清理数据库表名");
        List<String> tableNameList = tableNameArray.toJavaList(String.class);
        Integer remainDays = (Integer) flowContext.checkData("保存日志天数");
        // Retention must be at least 4 days, or Validate throws IllegalArgumentException before
        // anything is deleted; a missing value fails earlier, when the Integer unboxes.
        Validate.isTrue(remainDays > 3, "保存日志天数至少大于3");
        // With the default 14, the cutoff is today minus 14 days, and only rows whose created_at
        // is strictly before that date are removed.
        LocalDate time = LocalDate.now().minusDays(remainDays);
        quickDataThread.executeSingleDataThreadWork(new SingleDataThreadWork("清理数据库表")
                .list(tableNameList)
                .singleDataThreadHandler(new SingleDataThreadHandler<String>() {
                    @Override
                    public void handleSingleList(String tableName) throws Exception {
                        int effect = starterDAO.query(tableName)
                                .addQuery("created_at", "<", time)
                                .execute()
                                .delete();
                        // Each count is stored under its own key, for example log@task_log
                        // followed by DeleteEffect.
                        flowContext.putData(tableName + "DeleteEffect", effect);
                    }
                }));
    }

    public void setRequestData(JSONObject requestData) {
        requestData.put("清理数据库表名", Arrays.asList(
                "log@flow_log",
                "log@http_request_log",
                "log@task_log"
        ));
        requestData.put("保存日志天数", 14);
    }
}
