/*
 * Registers one AMS dialog for the starter DAO's "log@flow_log" table, labelled with the Chinese
 * for "flow log". Its delete action identifies the row to remove by the "id" field.
 */
package cn.lanrolin.quick.starter.ams.listener.dialog;

import cn.lanrolin.ams.domain.listener.dialog.AMSDialog;
import cn.lanrolin.ams.listener.AMSDialogAware;
import cn.lanrolin.ams.listener.AMSListener;

import java.util.Arrays;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class FlowLogDialog implements AMSDialogAware {
    @Resource
    private AMSListener starterAMSListener;

    @Override
    public List<AMSDialog> getAMSDialogList() {
        // A new one-element fixed-size list is built on each call, tied to the current project
        // name.
        return Arrays.asList(new AMSDialog()
                //项目名称
                .projectName(starterAMSListener.projectName())
                //数据库名称
                .daoName("starter")
                //表名称
                .tableName("log@flow_log")
                //对话框名称
                .name("流程日志")
                //设置删除操作
                .setDeleteField("id"));
    }
}
