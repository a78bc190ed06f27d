package cn.lanrolin.quick.starter.config;

import cn.lanrolin.ams.listener.AMSListener;
import cn.lanrolin.quickdao.dao.DAO;

import javax.sql.DataSource;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;

/**
 * Importing this config registers every bean under cn.lanrolin.quick.starter, including the table
 * listeners.
 */
@Configuration
@ComponentScan(basePackages = {"cn.lanrolin.quick.starter"})
public class QuickStarterConfig {

    /**
     * The starter's DAO on the application's DataSource, once quick-starter.sql has made its tables.
     */
    @Bean
    public DAO starterDAO(DataSource dataSource){
        ResourceDatabasePopulator resourceDatabasePopulator = new ResourceDatabasePopulator(new ClassPathResource("quick-starter.sql"));
        resourceDatabasePopulator.setSqlScriptEncoding("UTF-8");
        resourceDatabasePopulator.execute(dataSource);
        return new DAO(dataSource, "cn.lanrolin.quick.starter.entity");
    }

    /**
     * The project the starter's views and actions are registered under.
     */
    @Bean
    public AMSListener starterAMSListener(){
        return () -> "quick-starter";
    }
}
