/*
 * Declares the copy buttons the AMS admin offers on log and diagnose records, as one
 * pipe-separated string per button. Each string holds the project name, a source token, the table
 * or class name, a comma-separated field list and the button label. The source token is "starter",
 * the name the other listeners pass as daoName, or "clazz".
 */
package cn.lanrolin.quick.starter.ams.listener.copy;

import cn.lanrolin.ams.listener.AMSListener;
import cn.lanrolin.ams.listener.CopyFieldOperation;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class LogCopyFieldOperation implements CopyFieldOperation {
    @Resource
    private AMSListener starterAMSListener;

    @Override
    public String[] copyFieldArray() {
        // Entries are built on every call, so each one carries the project name current at that
        // moment.
        List<String> copyFieldList = new ArrayList<>();
        copyFieldList.add(starterAMSListener.projectName() + "|starter|log@http_request_log|requestHeaders|复制请求头部");
        copyFieldList.add(starterAMSListener.projectName() + "|starter|log@http_request_log|responseHeaders|复制响应头部");
        // Several fields may share one button: this entry copies method, url, requestBody and
        // responseBody of an http_request_log row together.
        copyFieldList.add(starterAMSListener.projectName() + "|starter|log@http_request_log|method,url,requestBody,responseBody|复制请求响应");
        copyFieldList.add(starterAMSListener.projectName() + "|starter|log@http_request_log|exception|复制异常");
        copyFieldList.add(starterAMSListener.projectName() + "|starter|log@flow_log|flowTrace|复制流程日志");
        copyFieldList.add(starterAMSListener.projectName() + "|starter|log@flow_log|requestData,contextData|复制流程数据");
        copyFieldList.add(starterAMSListener.projectName() + "|starter|log@flow_log|exception|复制异常");
        copyFieldList.add(starterAMSListener.projectName() + "|starter|quickdao_sql_log|statement,parameters|复制语句");
        copyFieldList.add(starterAMSListener.projectName() + "|starter|quickdao_sql_log|formatStatement|复制格式化语句");
        copyFieldList.add(starterAMSListener.projectName() + "|starter|quickdao_sql_log|exception|复制异常");
        copyFieldList.add(starterAMSListener.projectName() + "|starter|log@task_log|flowTrace|复制任务日志");
        copyFieldList.add(starterAMSListener.projectName() + "|starter|log@task_log|requestData,contextData|复制任务数据");
        copyFieldList.add(starterAMSListener.projectName() + "|starter|log@task_log|exception|复制异常");
        copyFieldList.add(starterAMSListener.projectName() + "|starter|sys@project_flow_config|requestData|复制配置数据");
        // These entries point at the "diagnose" class block registered in ClazzListBlock rather
        // than a table, hence the "clazz" token in place of a DAO name.
        copyFieldList.add(starterAMSListener.projectName() + "|clazz|diagnose|flowTrace|复制流程日志");
        copyFieldList.add(starterAMSListener.projectName() + "|clazz|diagnose|requestData,contextData|复制流程数据");
        copyFieldList.add(starterAMSListener.projectName() + "|clazz|diagnose|exception|复制异常");
        // toArray(new String[0]) returns an array sized to the list, here seventeen entries.
        return copyFieldList.toArray(new String[0]);
    }
}
