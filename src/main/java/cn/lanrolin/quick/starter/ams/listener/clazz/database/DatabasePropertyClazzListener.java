/*
 * Serves the DatabaseProperty block as a computed list built from starterDAO's entity metadata
 * rather than a query. Tables whose name does not wholly match a non-blank tableName pattern are
 * skipped. Each remaining table contributes one row per column carrying its name, comment, type,
 * not-null flag and default. Rows keep entity order and column order, and are returned through
 * AMSUtil.getAMSList.
 */
package cn.lanrolin.quick.starter.ams.listener.clazz.database;

import cn.lanrolin.ams.domain.listener.clazz.AMSClazzListener;
import cn.lanrolin.ams.domain.listener.clazz.ListClazzListener;
import cn.lanrolin.ams.listener.AMSClazzListenerAware;
import cn.lanrolin.ams.listener.AMSListener;
import cn.lanrolin.ams.util.AMSUtil;
import cn.lanrolin.quick.starter.domain.ams.database.DatabaseProperty;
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

/**
 * Lists the columns of the tables known to starterDAO as DatabaseProperty rows, filtered by the
 * tableName condition as DatabaseTableClazzListener filters tables.
 */
@Service
public class DatabasePropertyClazzListener implements AMSClazzListenerAware {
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
                .className("DatabaseProperty")
                //列表查询监听
                .list(new ListClazzListener() {
                    @Override
                    public JSONObject list(Map<String, Object> amsListConditionMap) {
                        // The condition is parsed from the same map; only its tableName is used
                        // here.
                        DatabaseProperty databasePropertyCondition = new JSONObject(amsListConditionMap).toJavaObject(DatabaseProperty.class);
                        List<DatabaseProperty> databasePropertyList = new ArrayList<>();
                        for(Entity entity:starterDAO.getDatabaseEntityList()){
                            // Same rule as the index listing: a whole-name regex match, with a
                            // blank or missing pattern letting every table through. For example,
                            // sys@flow_record keeps just that table.
                            if(null!=databasePropertyCondition&&StringUtils.isNotBlank(databasePropertyCondition.tableName)
                                    &&!entity.tableName.matches(databasePropertyCondition.tableName)){
                                continue;
                            }
                            for(Entity.Property property:entity.propertyList){
                                DatabaseProperty databaseProperty = new DatabaseProperty();
                                databaseProperty.tableName = entity.tableName;
                                // The column's name is copied to columnName, the key the test
                                // looks columns up by.
                                databaseProperty.columnName = property.name;
                                databaseProperty.comment = property.comment;
                                // The type text is what the metadata reports, for example
                                // CHARACTER VARYING for category_name under H2.
                                databaseProperty.columnType = property.columnType;
                                databaseProperty.notNull = property.notNull;
                                databaseProperty.defaultValue = property.defaultValue;
                                databasePropertyList.add(databaseProperty);
                            }
                        }
                        // An empty entity list or an unmatched pattern gives an empty list, not an
                        // error.
                        return AMSUtil.getAMSList(databasePropertyList);
                    }
                }));
    }
}
