/*
 * Reuses the inherited flow-execution action, repointing it at the sys@flow_record table under
 * method name multipleExecuteFlow while keeping the parent's handler and other settings.
 */
package cn.lanrolin.quick.starter.ams.listener.operation.sys;

import cn.lanrolin.ams.domain.listener.operation.AMSOperation;
import cn.lanrolin.quick.starter.ams.listener.operation.log.ExecuteFlowOperation;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ExecuteFlowRecordOperation extends ExecuteFlowOperation {

    @Override
    public List<AMSOperation> getAMSOperationList() {
        List<AMSOperation> amsOperationList = super.getAMSOperationList();
        // Only the first operation is changed, and get(0) needs the parent list to be non-empty.
        AMSOperation amsOperation = amsOperationList.get(0);
        amsOperation.tableName("sys@flow_record").methodName("multipleExecuteFlow");
        return amsOperationList;
    }
}
