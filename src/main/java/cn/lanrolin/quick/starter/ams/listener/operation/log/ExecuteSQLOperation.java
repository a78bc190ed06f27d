/*
 * Adds an "execute SQL" operation to rows of the starter DAO's quickdao_sql_log table. When
 * invoked, the handler fetches the logged SqlLog by the "id" in the request data. It re-runs the
 * log's formatted statement as a raw select or a raw update, depending on the recorded type.
 * Results are discarded and null is returned, so failures reach the AMS caller only as exceptions.
 */
package cn.lanrolin.quick.starter.ams.listener.operation.log;

import cn.lanrolin.ams.domain.listener.operation.AMSOperation;
import cn.lanrolin.ams.domain.listener.operation.HandleOperation;
import cn.lanrolin.ams.listener.AMSListener;
import cn.lanrolin.ams.listener.AMSOperationAware;
import cn.lanrolin.quickdao.dao.DAO;
import cn.lanrolin.quickdao.domain.external.entity.SqlLog;

import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.lang3.Validate;
import org.springframework.stereotype.Service;

/**执行SQL语句*/
@Service
public class ExecuteSQLOperation implements AMSOperationAware {
    @Resource
    private DAO starterDAO;
    @Resource
    private AMSListener starterAMSListener;

    @Override
    public List<AMSOperation> getAMSOperationList() {
        return Arrays.asList(new AMSOperation()
                //项目名称
                .projectName(starterAMSListener.projectName())
                //数据库名称
                .daoName("starter")
                //表名称
                .tableName("quickdao_sql_log")
                //方法名称
                .methodName("executeStatement")
                //方法校验名称
                .name("执行SQL")
                //用于查找要修改的数据
                .fieldNameList(new String[]{"id"})
                //处理请求
                .handle(new HandleOperation() {
                    @Override
                    public JSONObject handle(String methodName, JSONObject data) throws Exception {
                        Long id = data.getLong("id");
                        SqlLog sqlLog = starterDAO.fetch(SqlLog.class, id);
                        // A missing log row stops the operation here with Validate's
                        // NullPointerException and its message, before any statement runs.
                        Validate.notNull(sqlLog,"SQL日志查询为空");
                        //0为查询语句,1为更新语句
                        switch (sqlLog.getType()){
                            case 0:{
                                // The select's result is not kept, so re-running a logged query
                                // only shows that it still executes.
                                starterDAO.rawSelect(sqlLog.getFormatStatement());
                                break;
                            }case 1:{
                                starterDAO.rawUpdate(sqlLog.getFormatStatement());
                                break;
                            }
                            // Any other type code, for example 2, is rejected with an
                            // IllegalArgumentException naming the code.
                            default:throw new IllegalArgumentException("不支持的数据库语句类型!类型:"+sqlLog.getType());
                        }
                        //可以通过返回JSONObject判断是否正确执行
                        return null;
                    }
                }));
    }
}
