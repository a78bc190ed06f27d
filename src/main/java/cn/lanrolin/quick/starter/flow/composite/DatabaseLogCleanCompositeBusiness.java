/*
 * Registers a composite business for scheduled database log cleanup. Its single step hands the
 * Spring-managed DatabaseLogCleanFlow bean to the executor.
 */
package cn.lanrolin.quick.starter.flow.composite;

import cn.lanrolin.quick.starter.flow.sys.DatabaseLogCleanFlow;
import cn.lanrolin.quickflow.QuickFlowExecutor;
import cn.lanrolin.quickflow.flow.CompositeBusinessFlow;

import javax.annotation.Resource;

import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Service;

@Service
public class DatabaseLogCleanCompositeBusiness implements CompositeBusinessFlow {
    @Resource
    private ApplicationContext applicationContext;

    @Override
    public String name() {
        return "定时清理数据库日志";
    }

    @Override
    public void executeCompositeBusiness(QuickFlowExecutor quickFlowExecutor) {
        // The flow is fetched from the application context on each run rather than held in a
        // field, so the executor receives the bean Spring manages.
        quickFlowExecutor.next(applicationContext.getBean(DatabaseLogCleanFlow.class));
    }
}
