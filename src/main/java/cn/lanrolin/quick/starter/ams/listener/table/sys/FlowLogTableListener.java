/*
 * Filters the list query on the starter DAO's log@flow_log table by a logOption value sent with
 * the list request. Spring registers the class as a service. getAMSTableListenerList hands the
 * framework one binding whose ListTable hook adds null or not-null column tests to the query
 * Condition; the after hook leaves the results as they are.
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
public class FlowLogTableListener implements AMSTableListenerAware{
    @Resource
    private AMSListener starterAMSListener;

    @Override
    public List<AMSTableListener> getAMSTableListenerList() {
        return Arrays.asList(new AMSTableListener()
                .projectName(starterAMSListener.projectName())
                .daoName("starter")
                .tableName("log@flow_log")
                .listTable(new ListTable() {
                    @Override
                    public void beforeExecuteCondition(Condition condition, JSONObject amsListCondition) throws Exception {
                        // getInteger yields null when the request has no logOption, and then no
                        // filter is added.
                        Integer logOption = amsListCondition.getInteger("logOption");
                        if(null == logOption){
                            return;
                        }
                        // Any other value adds nothing. With logOption 3, rows that have a
                        // broken_reason are kept whether or not exception is set.
                        switch(logOption){
                            case 1:{
                                //未有过错日志
                                condition.addNullQuery("broken_reason").addNullQuery("exception");
                            }break;
                            case 2:{
                                //异常日志
                                condition.addNotNullQuery("exception");
                            }break;
                            case 3:{
                                //中断日志
                                condition.addNotNullQuery("broken_reason");
                            }break;
                        }
                    }

                    @Override
                    public void afterExecuteCondition(Condition condition, JSONObject amsListCondition, PageVo pageVo) throws Exception {

                    }
                }));
    }
}
