/*
 * Provides the application's QuickDataThread bean, created through newInstance and configured with
 * a thread count of ten before Spring injects it.
 */
package cn.lanrolin.quick.starter.config;

import cn.lanrolin.data.thread.QuickDataThread;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class QuickDataThreadConfig {

    @Bean
    public QuickDataThread quickDataThread(){
        QuickDataThread quickDataThread = QuickDataThread.newInstance();
        quickDataThread.config().threadCount(10);
        return quickDataThread;
    }
}
