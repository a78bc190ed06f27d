/*
 * Keeps QuickFlow's in-memory request data, held per config name in flowConfigRequestDataMap, in
 * step with the sys@project_flow_config table as rows are created, edited and deleted. A create
 * merges the new row's requestData into the map for its name. An edit is limited to the
 * requestData column and then replaces that name's map. A delete reads the names of the rows its
 * condition matches and drops their entries. The remaining before and after hooks are empty.
 */
package cn.lanrolin.quick.starter.ams.listener.table.sys;

import cn.lanrolin.ams.domain.listener.table.AMSTableListener;
import cn.lanrolin.ams.domain.listener.table.BeforeEditOption;
import cn.lanrolin.ams.domain.listener.table.CreateTable;
import cn.lanrolin.ams.domain.listener.table.DeleteTable;
import cn.lanrolin.ams.domain.listener.table.EditTable;
import cn.lanrolin.ams.listener.AMSListener;
import cn.lanrolin.ams.listener.AMSTableListenerAware;
import cn.lanrolin.quick.starter.entity.sys.ProjectFlowConfig;
import cn.lanrolin.quickdao.dao.dql.condition.Condition;
import cn.lanrolin.quickflow.QuickFlow;

import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class ProjectFlowConfigTableListener implements AMSTableListenerAware {
    /**
     * Shared QuickFlow instance whose per-name request data map each hook below changes.
     */
    @Resource
    private QuickFlow quickFlow;
    @Resource
    private AMSListener starterAMSListener;

    @Override
    public List<AMSTableListener> getAMSTableListenerList() {
        return Arrays.asList(new AMSTableListener()
                .projectName(starterAMSListener.projectName())
                .daoName("starter")
                .tableName("sys@project_flow_config")
                .createTable(new CreateTable() {
                    @Override
                    public void beforeCreate(JSONObject createEntity) throws Exception {

                    }

                    @Override
                    public void afterCreate(JSONObject createEntity) throws Exception {
                        // The map for the new row's name receives its requestData by putAll, so
                        // keys already present under that name and absent from the row stay.
                        ProjectFlowConfig projectFlowConfig = createEntity.toJavaObject(ProjectFlowConfig.class);
                        quickFlow.getFlowConfigRequestData(projectFlowConfig.getName()).putAll(projectFlowConfig.getRequestData());
                    }
                })
                .editTable(new EditTable() {
                    @Override
                    public BeforeEditOption beforeEdit(JSONObject updateEntity) throws Exception {
                        BeforeEditOption beforeEditOption = new BeforeEditOption();
                        // Only requestData is written, and updateType is left at the option's
                        // default, unlike the flow_record listener, which sets UpdateById.
                        beforeEditOption.partColumnArray = new String[]{"requestData"};
                        return beforeEditOption;
                    }

                    @Override
                    public void afterEdit(BeforeEditOption beforeEditOption, JSONObject updateEntity) throws Exception {
                        // Replaces the stored map under the name in updateEntity with the edited
                        // requestData, so keys absent from the edit are dropped.
                        ProjectFlowConfig projectFlowConfig = updateEntity.toJavaObject(ProjectFlowConfig.class);
                        // The removal must come before the lookup: swapped, putAll would merge
                        // into the old map and stale keys would remain. The key is whatever name
                        // updateEntity holds.
                        quickFlow.getFlowConfig().flowConfigRequestDataMap.remove(projectFlowConfig.getName());
                        quickFlow.getFlowConfigRequestData(projectFlowConfig.getName()).putAll(projectFlowConfig.getRequestData());
                    }
                })
                .deleteTable(new DeleteTable() {
                    @Override
                    public void beforeDelete(Condition condition, JSONObject amsListCondition) throws Exception {
                        // Runs the delete condition to select the name column while the rows are
                        // still there, then removes each name from flowConfigRequestDataMap.
                        List<String> nameList = condition.addColumn("name").execute().getSingleColumnList(String.class);
                        // Map.remove ignores names that have no entry, so repeated names or names
                        // never put in the map do no harm.
                        for(String name:nameList){
                            quickFlow.getFlowConfig().flowConfigRequestDataMap.remove(name);
                        }
                    }

                    @Override
                    public void afterDelete(Condition condition, JSONObject amsListCondition) throws Exception {

                    }
                }));
    }
}
