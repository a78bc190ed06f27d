/*
 * Registers five list blocks for the AMS admin under the current project. The first binds the name
 * "diagnose" to DiagnoseRequest and FlowLog and uses "name" as its id field. The other four are
 * simulated class blocks. AMSDataThreadProgressClassListener and DatabaseTableClazzListener supply
 * the rows for two of them.
 */
package cn.lanrolin.quick.starter.ams.listener.list;

import cn.lanrolin.ams.domain.listener.list.AMSListBlock;
import cn.lanrolin.ams.listener.AMSListBlockAware;
import cn.lanrolin.ams.listener.AMSListener;
import cn.lanrolin.quick.starter.domain.ams.AMSDataThreadProgress;
import cn.lanrolin.quick.starter.domain.ams.DiagnoseRequest;
import cn.lanrolin.quick.starter.domain.ams.database.DatabaseIndexField;
import cn.lanrolin.quick.starter.domain.ams.database.DatabaseProperty;
import cn.lanrolin.quick.starter.domain.ams.database.DatabaseTable;
import cn.lanrolin.quick.starter.entity.log.FlowLog;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class ClazzListBlock implements AMSListBlockAware {
    @Resource
    private AMSListener starterAMSListener;

    @Override
    public List<AMSListBlock> getListBlockList() {
        List<AMSListBlock> amsListBlockList = new ArrayList<>();
        //诊断协议实体类
        amsListBlockList.add(new AMSListBlock()
                .projectName(starterAMSListener.projectName())
                .classBlock("diagnose", DiagnoseRequest.class, FlowLog.class)
                .idField("name")
                .initList(false));
        //静态实体类
        amsListBlockList.add(new AMSListBlock()
                .projectName(starterAMSListener.projectName())
                .classBlock(AMSDataThreadProgress.class)
                //模拟实体类
                .simulate());
        //静态实体类
        amsListBlockList.add(new AMSListBlock()
                .projectName(starterAMSListener.projectName())
                .classBlock(DatabaseTable.class)
                //模拟实体类
                .simulate());
        //数据库表字段实体类
        amsListBlockList.add(new AMSListBlock()
                .projectName(starterAMSListener.projectName())
                .classBlock(DatabaseProperty.class)
                .simulate());
        //索引字段实体类
        amsListBlockList.add(new AMSListBlock()
                .projectName(starterAMSListener.projectName())
                .classBlock(DatabaseIndexField.class)
                .simulate());
        // The list is mutable and rebuilt on every call, in the order the blocks were added.
        return amsListBlockList;
    }
}
