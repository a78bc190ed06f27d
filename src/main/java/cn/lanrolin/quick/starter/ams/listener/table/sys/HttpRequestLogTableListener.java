/*
 * Filters the list query on the starter DAO's log@http_request_log table by the logOption value in
 * the list request. The one binding's ListTable hook turns that value into a null or not-null test
 * on the exception column before the condition is executed. The after hook does nothing.
 */
package cn.lanrolin.quick.starter.ams.listener.table.sys;

import cn.lanrolin.ams.domain.listener.table.AMSTableListener;
import cn.lanrolin.ams.domain.listener.table.ListTable;
import cn.lanrolin.ams.listener.AMSListener;
import cn.lanrolin.ams.listener.AMSTableListenerAware;
import cn.lanrolin.quickdao.dao.dql.condition.Condition;
import cn.lanrolin.quickdao.domain.external.PageVo;

import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class HttpRequestLogTableListener implements AMSTableListenerAware{
    @Resource
    private AMSListener starterAMSListener;

    @Override
    public List<AMSTableListener> getAMSTableListenerList() {
        return Arrays.asList(new AMSTableListener()
                .projectName(starterAMSListener.projectName())
                .daoName("starter")
                .tableName("log@http_request_log")
                .listTable(new ListTable() {
                    @Override
                    public void beforeExecuteCondition(Condition condition, JSONObject amsListCondition) throws Exception {
                        // An absent logOption gives null from getInteger and leaves the condition
                        // as it is.
                        Integer logOption = amsListCondition.getInteger("logOption");
                        if(null == logOption){
                            return;
                        }
                        // Only 1 and 2 are handled here. A logOption of 3, which the flow log
                        // listener maps to broken_reason, falls through every case and adds no
                        // filter.
                        switch(logOption){
                            case 1:{
                                //未有过错日志
                                condition.addNullQuery("exception");
                            }break;
                            case 2:{
                                //异常日志
                                condition.addNotNullQuery("exception");
                            }break;
                        }
                    }

                    @Override
                    public void afterExecuteCondition(Condition condition, JSONObject amsListCondition, PageVo pageVo) throws Exception {

                    }
                }));
    }
}
