/*
 * Spring configuration for a runnable demo of the starter. It pulls in QuickStarterConfig and two
 * nested beans, supplies the DataSource bean, and main opens the context and hands it to
 * AMSConsole. The reset operation bean decides which category the sys@flow_record reset files
 * records under. DiagnoseClazzListener picks up the diagnose flow bean through its name().
 * QuickStarterTest builds this same context, so its expectations depend on what is declared here.
 */
package cn.lanrolin.quick.example;

import cn.lanrolin.ams.AMSConsole;
import cn.lanrolin.quick.starter.ams.listener.operation.sys.ResetFlowRecordOperationTemplate;
import cn.lanrolin.quick.starter.config.QuickStarterConfig;
import cn.lanrolin.quick.starter.domain.ams.DiagnoseFlow;
import cn.lanrolin.quick.starter.entity.sys.FlowRecord;
import cn.lanrolin.quickdao.dao.DAO;
import cn.lanrolin.quickflow.domain.FlowContext;

import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

import javax.annotation.Resource;
import javax.sql.DataSource;

import org.h2.jdbcx.JdbcDataSource;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

/**
 * The application's part: imports the starter, gives it an H2 in-memory DataSource, records the
 * starter's flows under a category and adds a diagnose flow. main runs the AMS console on standard
 * input.
 */
@Configuration
@Import({QuickStarterConfig.class, ExampleApplication.ResetFlowRecordOperation.class, ExampleApplication.FlowRecordCountDiagnoseFlow.class})
public class ExampleApplication {

    @Bean
    public DataSource dataSource() {
        JdbcDataSource dataSource = new JdbcDataSource();
        // DB_CLOSE_DELAY=-1 keeps the named in-memory database alive for the whole JVM, so a
        // second context in the same JVM sees the same tables. DATABASE_TO_LOWER folds unquoted
        // identifiers to lower case, and NON_KEYWORDS lets VALUE be used as a plain identifier.
        dataSource.setURL("jdbc:h2:mem:example;DB_CLOSE_DELAY=-1;DATABASE_TO_LOWER=TRUE;NON_KEYWORDS=VALUE");
        return dataSource;
    }

    /** A reset records the starter's own flows under 系统流程. */
    public static class ResetFlowRecordOperation extends ResetFlowRecordOperationTemplate {
        @Override
        protected Map<String, String> getPackageNameCategoryNameMap() {
            // The key is a package name and the value is the category name given to it; the map
            // has one immutable entry.
            return Collections.singletonMap("cn.lanrolin.quick.starter.flow", "系统流程");
        }
    }

    /** Counts the flow records whose name is the value. */
    public static class FlowRecordCountDiagnoseFlow implements DiagnoseFlow {
        @Resource
        private DAO starterDAO;

        @Override
        public String name() {
            // The request's type must equal this text for DiagnoseClazzListener to pick this flow.
            return "流程记录统计";
        }

        @Override
        public String placeholder() {
            return "流程记录名称";
        }

        @Override
        public void executeBusinessFlow(FlowContext flowContext) throws Exception {
            // With no value in the request this fails, and the listed log carries an exception
            // naming value.
            String name = (String) flowContext.checkData("value");
            // The name must match exactly; the count goes into context data, which the diagnose
            // list returns as contextData.
            flowContext.putData("流程记录数", starterDAO.query(FlowRecord.class).addQuery("name", name).execute().count());
        }
    }

    public static void main(String[] args) throws Exception {
        try (AnnotationConfigApplicationContext applicationContext = new AnnotationConfigApplicationContext(ExampleApplication.class)) {
            // Autoflush and UTF-8 let the Chinese answers show as each one is printed; the context
            // closes when run returns.
            new AMSConsole(applicationContext).run(System.in, new PrintStream(System.out, true, StandardCharsets.UTF_8));
        }
    }
}
