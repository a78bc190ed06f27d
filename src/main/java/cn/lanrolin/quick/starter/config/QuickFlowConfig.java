/*
 * Creates the single QuickFlow bean and seeds its per-flow request data from the
 * sys@project_flow_config table when the context starts.
 */
package cn.lanrolin.quick.starter.config;

import cn.lanrolin.quick.starter.entity.sys.ProjectFlowConfig;
import cn.lanrolin.quickdao.dao.DAO;
import cn.lanrolin.quickflow.QuickFlow;

import java.util.List;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class QuickFlowConfig {

    /**
     * A single QuickFlow bean, holding the request data of each sys@project_flow_config row.
     */
    @Bean
    public QuickFlow quickFlow(DAO starterDAO){
        QuickFlow quickFlow = QuickFlow.newInstance();
        // Every row is read once, here, as the bean is made.
        List<ProjectFlowConfig> projectFlowConfigList = starterDAO.query(ProjectFlowConfig.class).execute().getArray().toJavaList(ProjectFlowConfig.class);
        for(ProjectFlowConfig projectFlowConfig:projectFlowConfigList){
            // Rows sharing a name merge into one map, with a later row overwriting equal keys.
            quickFlow.getFlowConfigRequestData(projectFlowConfig.getName()).putAll(projectFlowConfig.getRequestData());
        }
        return quickFlow;
    }
}
