/*
 * Lists the tables known to the starter DAO for the AMS admin view under the simulated class name
 * "DatabaseTable". The incoming condition map is bound to a DatabaseTable whose tableName and
 * comment act as regular-expression filters. Each entity from the DAO is kept only if it passes
 * every non-blank filter. It is then copied into a new DatabaseTable carrying just its table name
 * and comment, and AMSUtil wraps the result.
 */
package cn.lanrolin.quick.starter.ams.listener.clazz.database;

import cn.lanrolin.ams.domain.listener.clazz.AMSClazzListener;
import cn.lanrolin.ams.domain.listener.clazz.ListClazzListener;
import cn.lanrolin.ams.listener.AMSClazzListenerAware;
import cn.lanrolin.ams.listener.AMSListener;
import cn.lanrolin.ams.util.AMSUtil;
import cn.lanrolin.quick.starter.domain.ams.database.DatabaseTable;
import cn.lanrolin.quickdao.dao.DAO;
import cn.lanrolin.quickdao.domain.external.Entity;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

@Service
public class DatabaseTableClazzListener implements AMSClazzListenerAware {
    @Resource
    private DAO starterDAO;
    @Resource
    private AMSListener starterAMSListener;

    @Override
    public List<AMSClazzListener> getAMSClazzListenerList() {
        //通过实体类型定义ams内的实体权限
        return Arrays.asList(new AMSClazzListener()
                //项目名称
                .projectName(starterAMSListener.projectName())
                //实体类名
                .className("DatabaseTable")
                //列表查询监听
                .list(new ListClazzListener() {
                    @Override
                    public JSONObject list(Map<String, Object> amsListConditionMap) {
                        // Wrapping the map in a JSONObject lets fastjson bind its keys to
                        // DatabaseTable fields by name, so a "tableName" key fills the table-name
                        // filter.
                        JSONObject amsCondition = new JSONObject(amsListConditionMap);
                        DatabaseTable databaseTableCondition = amsCondition.toJavaObject(DatabaseTable.class);
                        List<Entity> entityList = starterDAO.getDatabaseEntityList();
                        List<DatabaseTable> databaseTableList = new ArrayList<>();
                        for(Entity entity:entityList){
                            // With no condition object, nothing is filtered and every entity is
                            // listed.
                            if(null!=databaseTableCondition){
                                // String.matches must match the whole value, so the filter "user"
                                // keeps only a table named exactly "user", while "user.*" also
                                // keeps "user_role"; a blank filter skips its test entirely.
                                if((StringUtils.isNotBlank(databaseTableCondition.tableName)
                                        &&!entity.tableName.matches(databaseTableCondition.tableName))
                                        ||(StringUtils.isNotBlank(databaseTableCondition.comment)
                                        &&!entity.comment.matches(databaseTableCondition.comment))){
                                    continue;
                                }
                            }
                            // Only the name and comment are carried over, so the list rows hold
                            // nothing else from the entity.
                            DatabaseTable databaseTable = new DatabaseTable();
                            databaseTable.tableName = entity.tableName;
                            databaseTable.comment = entity.comment;
                            databaseTableList.add(databaseTable);
                        }
                        return AMSUtil.getAMSList(databaseTableList);
                    }
                }));
    }
}
