/*
 * Turns flow names into the flow beans that carry them, as ExecuteFlowOperation does for each step
 * of a logged run.
 */
package cn.lanrolin.quick.starter.config.flow;

import cn.lanrolin.quickflow.flow.BusinessFlow;
import cn.lanrolin.quickflow.flow.CompositeBusinessFlow;

import java.util.function.Function;

import javax.annotation.Resource;

import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

/**
 * Finds the flows of the application context by their name().
 */
@Component
public class StarterMallFlowMappingHandler {
    @Resource
    private ApplicationContext applicationContext;

    public CompositeBusinessFlow getCompositeBusinessFlow(String name) {
        return getFlow(CompositeBusinessFlow.class, CompositeBusinessFlow::name, name);
    }

    public BusinessFlow getBusinessFlow(String name) {
        return getFlow(BusinessFlow.class, BusinessFlow::name, name);
    }

    /**
     * Scans every bean of the type on each call and returns the first whose name() equals the
     * argument. A null name matches nothing, and no match throws IllegalArgumentException carrying
     * the missing name.
     */
    private <T> T getFlow(Class<T> flowClass, Function<T, String> nameFunction, String name) {
        return applicationContext.getBeansOfType(flowClass).values().stream()
                .filter(flow -> nameFunction.apply(flow).equals(name))
                .findFirst()
                .orElseThrow(() -> new IllegalArgumentException("流程不存在:" + name));
    }
}
