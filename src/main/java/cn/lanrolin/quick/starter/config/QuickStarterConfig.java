package cn.lanrolin.quick.starter.config;

import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

/**
 * Importing this config registers every bean under cn.lanrolin.quick.starter, including the table
 * listeners.
 */
@Configuration
@ComponentScan(basePackages = {"cn.lanrolin.quick.starter"})
public class QuickStarterConfig {

}
