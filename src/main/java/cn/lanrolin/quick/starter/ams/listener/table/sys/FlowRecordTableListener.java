/*
 * Shapes edits of the sys@flow_record table. The single binding's beforeEdit builds a fresh option
 * that updates by id and writes only three columns, and afterEdit does nothing further.
 */
package cn.lanrolin.quick.starter.ams.listener.table.sys;

import cn.lanrolin.ams.domain.listener.table.AMSTableListener;
import cn.lanrolin.ams.domain.listener.table.BeforeEditOption;
import cn.lanrolin.ams.domain.listener.table.EditTable;
import cn.lanrolin.ams.listener.AMSListener;
import cn.lanrolin.ams.listener.AMSTableListenerAware;
import cn.lanrolin.quickdao.domain.external.UpdateType;

import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class FlowRecordTableListener implements AMSTableListenerAware{
    /**
     * Resolved by field name, so this matches the starterAMSListener bean that supplies the
     * project name.
     */
    @Resource
    private AMSListener starterAMSListener;

    @Override
    public List<AMSTableListener> getAMSTableListenerList() {
        return Arrays.asList(new AMSTableListener()
                .projectName(starterAMSListener.projectName())
                .daoName("starter")
                .tableName("sys@flow_record")
                .editTable(new EditTable() {
                    @Override
                    public BeforeEditOption beforeEdit(JSONObject updateEntity) throws Exception {
                        BeforeEditOption beforeEditOption = new BeforeEditOption();
                        beforeEditOption.updateType = UpdateType.UpdateById;
                        // Columns are listed in snake_case. Fields of updateEntity other than
                        // name, flow_name_list and request_data are left out of the update.
                        beforeEditOption.partColumnArray = new String[]{"name","flow_name_list","request_data"};
                        return beforeEditOption;
                    }

                    @Override
                    public void afterEdit(BeforeEditOption beforeEditOption, JSONObject updateEntity) throws Exception {

                    }
                }));
    }
}
