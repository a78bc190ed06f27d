/*
 * Serves the DatabaseIndexField block as a computed list built from starterDAO's metadata. For
 * each entity, it keeps the table unless a non-blank tableName condition fails to match. It then
 * emits one row per index with the table name, the unique flag as a number, the index name and its
 * columns. Rows come out in entity order and, within a table, in index order, and the whole result
 * goes back through AMSUtil.getAMSList.
 */
package cn.lanrolin.quick.starter.ams.listener.clazz.database;

import cn.lanrolin.ams.domain.listener.clazz.AMSClazzListener;
import cn.lanrolin.ams.domain.listener.clazz.ListClazzListener;
import cn.lanrolin.ams.listener.AMSClazzListenerAware;
import cn.lanrolin.ams.listener.AMSListener;
import cn.lanrolin.ams.util.AMSUtil;
import cn.lanrolin.quick.starter.domain.ams.database.DatabaseIndexField;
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
 * Lists the indexes of the tables known to starterDAO as DatabaseIndexField rows, filtered by the
 * tableName condition as DatabaseTableClazzListener filters tables.
 */
@Service
public class DatabaseIndexFieldClazzListener implements AMSClazzListenerAware {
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
                .className("DatabaseIndexField")
                //列表查询监听
                .list(new ListClazzListener() {
                    @Override
                    public JSONObject list(Map<String, Object> amsListConditionMap) {
                        // Only tableName of the parsed condition is read; other keys are ignored.
                        DatabaseIndexField databaseIndexFieldCondition = new JSONObject(amsListConditionMap).toJavaObject(DatabaseIndexField.class);
                        List<DatabaseIndexField> databaseIndexFieldList = new ArrayList<>();
                        for(Entity entity:starterDAO.getDatabaseEntityList()){
                            // String.matches needs the whole name to match, so log@.* keeps
                            // log@flow_log while log keeps nothing. A blank condition keeps every
                            // table, and a malformed pattern throws PatternSyntaxException.
                            if(null!=databaseIndexFieldCondition&&StringUtils.isNotBlank(databaseIndexFieldCondition.tableName)
                                    &&!entity.tableName.matches(databaseIndexFieldCondition.tableName)){
                                continue;
                            }
                            // A table without indexes adds no rows.
                            for(Entity.IndexField indexField:entity.indexFieldList){
                                DatabaseIndexField databaseIndexField = new DatabaseIndexField();
                                databaseIndexField.tableName = entity.tableName;
                                // 0 is a normal index, 1 a unique one.
                                databaseIndexField.indexType = indexField.unique?1:0;
                                databaseIndexField.indexName = indexField.indexName;
                                // Columns keep index order; for example, the unique key on
                                // category_name and name becomes category_name,name.
                                databaseIndexField.columns = String.join(",", indexField.columns);
                                databaseIndexFieldList.add(databaseIndexField);
                            }
                        }
                        return AMSUtil.getAMSList(databaseIndexFieldList);
                    }
                }));
    }
}
