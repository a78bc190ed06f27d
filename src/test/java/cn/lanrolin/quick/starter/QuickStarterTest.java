/*
 * Integration tests that drive the whole starter through console lines, as a user of AMSConsole
 * would. One context of ExampleApplication and one console serve every test, and the in-memory H2
 * database lives on between tests. Each test therefore tags its rows with a fresh UUID and counts
 * only rows bearing that tag. Helpers turn answers into JSON: list reads the list array, rows
 * filters by field, and systemRecord resets sys@flow_record before reading the 系统流程 row. Errors
 * come back as text starting with error: rather than as exceptions.
 */
package cn.lanrolin.quick.starter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.lanrolin.ams.AMSConsole;
import cn.lanrolin.quick.example.ExampleApplication;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.UUID;

import javax.sql.DataSource;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

/** One test a job, through AMSConsole on the example's context, as the program joins it. */
class QuickStarterTest {
    /**
     * These are static and shared, so no test may rely on another having run first or not.
     */
    private static AnnotationConfigApplicationContext applicationContext;
    private static AMSConsole console;

    @BeforeAll
    static void start() {
        applicationContext = new AnnotationConfigApplicationContext(ExampleApplication.class);
        console = new AMSConsole(applicationContext);
    }

    @AfterAll
    static void stop() {
        applicationContext.close();
    }

    private static String run(String line) {
        return console.execute(line);
    }

    private static JSONArray list(String line) {
        // Only for answers that are a JSON object with a list key; an error line fails to parse.
        return JSON.parseObject(run(line)).getJSONArray("list");
    }

    /** The rows of the list whose field holds the value, as JSON text. */
    private static String rows(JSONArray list, String field, String value) {
        JSONArray rows = new JSONArray();
        // Rows lacking the field are dropped, since equals on null is false.
        list.stream().map(row -> (JSONObject) row).filter(row -> value.equals(row.getString(field))).forEach(rows::add);
        return rows.toJSONString();
    }

    private static String unique() {
        return UUID.randomUUID().toString();
    }

    /** Creates a row in each log table, created the given days ago, named by the mark. */
    private static void createLogs(String mark, int days) {
        // Timestamp text in the form the created_at column takes; for example, 15 days back gives
        // a row the 14-day clean should remove.
        String createdAt = LocalDateTime.now().minusDays(days).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        run("create starter log@flow_log {\"name\":\"" + mark + "\",\"created_at\":\"" + createdAt + "\"}");
        run("create starter log@task_log {\"name\":\"" + mark + "\",\"created_at\":\"" + createdAt + "\"}");
        run("create starter log@http_request_log {\"url\":\"" + mark + "\",\"created_at\":\"" + createdAt + "\"}");
    }

    private static int countLogs(String mark) {
        // 3 when the mark survives in all three tables, 0 when all were cleaned.
        return JSON.parseArray(rows(list("table starter log@flow_log"), "name", mark)).size()
                + JSON.parseArray(rows(list("table starter log@task_log"), "name", mark)).size()
                + JSON.parseArray(rows(list("table starter log@http_request_log"), "url", mark)).size();
    }

    /** The record of the starter's clean flow, as it is. */
    private static JSONObject systemRecordNow() {
        // Takes the first row of the category and throws if none exists.
        return JSON.parseArray(rows(list("table starter sys@flow_record"), "category_name", "系统流程")).getJSONObject(0);
    }

    private static JSONObject systemRecord() {
        // Resets first so the record exists with the values the current config gives.
        run("operation starter sys@flow_record reset");
        return systemRecordNow();
    }

    @Test
    void dataThreadProgressShowsTheCleanWork() {
        // Runs the clean task by name, then reads the progress it left.
        run("operation starter log@task_log executeTask {\"name\":\"定时清理数据库日志\"}");
        JSONArray progressList = list("list AMSDataThreadProgress");
        JSONObject progress = progressList.getJSONObject(progressList.size() - 1);
        assertEquals("清理数据库表", progress.getString("name"));
        // The clean run reports 3 of 3 and 100 percent as its last progress entry.
        assertEquals(3, progress.getIntValue("current"));
        assertEquals(3, progress.getIntValue("total"));
        assertEquals(100, progress.getIntValue("percent"));
    }

    @Test
    void databaseTableRegexFilters() {
        assertEquals(3, list("list DatabaseTable {\"tableName\":\"log@.*\"}").size());
        // Both conditions apply together, leaving only the flow log table.
        JSONArray flowLog = list("list DatabaseTable {\"tableName\":\"log@.*\",\"comment\":\"流程.*\"}");
        assertEquals("[{\"comment\":\"流程日志\",\"tableName\":\"log@flow_log\"}]", flowLog.toJSONString());
        // the whole name must match
        assertEquals(0, list("list DatabaseTable {\"tableName\":\"log\"}").size());
        // A blank pattern filters nothing, so every table shows.
        assertTrue(list("list DatabaseTable {\"tableName\":\" \"}").size() >= 6);
    }

    @Test
    void databasePropertyListsTheColumns() {
        JSONArray columns = list("list DatabaseProperty {\"tableName\":\"sys@flow_record\"}");
        // Five columns in sys@flow_record, among them category_name as a not-null varchar.
        assertEquals(5, columns.size());
        JSONObject categoryName = JSON.parseArray(rows(columns, "columnName", "category_name")).getJSONObject(0);
        assertEquals("CHARACTER VARYING", categoryName.getString("columnType"));
        assertTrue(categoryName.getBoolean("notNull"));
    }

    @Test
    void databaseIndexFieldShowsTheUniqueKey() {
        JSONArray indexes = list("list DatabaseIndexField {\"tableName\":\"sys@flow_record\"}");
        // The unique key spans category_name and name, and is listed with indexType 1.
        JSONObject uniqueKey = JSON.parseArray(rows(indexes, "columns", "category_name,name")).getJSONObject(0);
        assertEquals(1, uniqueKey.getIntValue("indexType"));
    }

    @Test
    void diagnoseRunsTheFlowAndShowsItsLog() {
        // With a value given, the count lands in contextData.
        JSONObject flowLog = list("list diagnose {\"type\":\"流程记录统计\",\"value\":\"定时清理数据库日志\"}").getJSONObject(0);
        assertTrue(flowLog.getJSONObject("contextData").containsKey("流程记录数"));
        // Without value the flow fails, yet the row still comes back with the exception text.
        JSONObject failed = list("list diagnose {\"type\":\"流程记录统计\"}").getJSONObject(0);
        assertTrue(failed.getString("exception").contains("value"));
        // An unknown type is thrown out of list and shown as an error line.
        assertEquals("error: 诊断流程不存在:unknown", run("list diagnose {\"type\":\"unknown\"}"));
    }

    @Test
    void flowLogOptions() {
        String mark = unique();
        run("create starter log@flow_log {\"name\":\"" + mark + "\"}");
        run("create starter log@flow_log {\"name\":\"" + mark + "\",\"exception\":\"e\"}");
        run("create starter log@flow_log {\"name\":\"" + mark + "\",\"broken_reason\":\"b\",\"exception\":\"e\"}");
        // Of the three tagged rows, logOption 1, 2, 3 and 4 keep 1, 2, 1 and all 3 in turn.
        assertEquals(1, JSON.parseArray(rows(list("table starter log@flow_log {\"logOption\":1}"), "name", mark)).size());
        assertEquals(2, JSON.parseArray(rows(list("table starter log@flow_log {\"logOption\":2}"), "name", mark)).size());
        assertEquals(1, JSON.parseArray(rows(list("table starter log@flow_log {\"logOption\":3}"), "name", mark)).size());
        assertEquals(3, JSON.parseArray(rows(list("table starter log@flow_log {\"logOption\":4}"), "name", mark)).size());
    }

    @Test
    void httpRequestLogOptions() {
        String mark = unique();
        run("create starter log@http_request_log {\"url\":\"" + mark + "\"}");
        run("create starter log@http_request_log {\"url\":\"" + mark + "\",\"exception\":\"e\"}");
        assertEquals(1, JSON.parseArray(rows(list("table starter log@http_request_log {\"logOption\":1}"), "url", mark)).size());
        assertEquals("e", JSON.parseArray(rows(list("table starter log@http_request_log {\"logOption\":2}"), "url", mark)).getJSONObject(0).getString("exception"));
        // there is no option 3
        assertEquals(2, JSON.parseArray(rows(list("table starter log@http_request_log {\"logOption\":3}"), "url", mark)).size());
    }

    @Test
    void editFlowRecordWritesOnlyItsColumns() {
        // The system record is reset first so its id is current.
        long id = systemRecord().getLongValue("id");
        String name = unique();
        assertEquals("1", run("edit starter sys@flow_record {\"id\":" + id + ",\"category_name\":\"other\",\"name\":\"" + name + "\",\"request_data\":{\"k\":1}}"));
        JSONObject record = JSON.parseArray(rows(list("table starter sys@flow_record"), "name", name)).getJSONObject(0);
        // The category_name sent in the edit is not written, while name and request_data are.
        assertEquals("系统流程", record.getString("category_name"));
        assertEquals(1, record.getJSONObject("request_data").getIntValue("k"));
    }

    @Test
    void projectFlowConfigFollowsIntoQuickFlow() {
        // A config row for the clean flow's step name raises its 保存日志天数 to 30 from the default 14.
        run("create starter sys@project_flow_config {\"name\":\"数据库日志定时清理\",\"request_data\":{\"保存日志天数\":30}}");
        JSONObject config = list("table starter sys@project_flow_config").getJSONObject(0);
        assertEquals(30, systemRecord().getJSONObject("request_data").getIntValue("保存日志天数"));
        // A second context in the same JVM opens the same named H2 database, and its reset writes
        // the record from the config it read at start.
        try (AnnotationConfigApplicationContext restarted = new AnnotationConfigApplicationContext(ExampleApplication.class)) {
            // a new start reads the config back from the table
            new AMSConsole(restarted).execute("operation starter sys@flow_record reset");
        }
        assertEquals(30, systemRecordNow().getJSONObject("request_data").getIntValue("保存日志天数"));
        // The edit to 20 shows at once in the next reset, without a restart.
        run("edit starter sys@project_flow_config {\"id\":" + config.getString("id") + ",\"name\":\"数据库日志定时清理\",\"request_data\":{\"保存日志天数\":20}}");
        assertEquals(20, systemRecord().getJSONObject("request_data").getIntValue("保存日志天数"));
        assertEquals("1", run("delete starter sys@project_flow_config {\"id\":[" + config.getString("id") + "]}"));
        // With the row deleted, the record falls back to 14.
        assertEquals(14, systemRecord().getJSONObject("request_data").getIntValue("保存日志天数"));
    }

    @Test
    void executeStatementRerunsTheLoggedStatement() {
        long id = systemRecord().getLongValue("id");
        String name = unique();
        // Type 1 is an update that renames the system record to the tag; the escaped quotes keep
        // the table name quoted in SQL.
        run("create starter quickdao_sql_log {\"type\":1,\"format_statement\":\"UPDATE \\\"sys@flow_record\\\" SET name = '" + name + "' WHERE id = " + id + "\"}");
        run("create starter quickdao_sql_log {\"type\":0,\"format_statement\":\"SELECT 1\"}");
        run("create starter quickdao_sql_log {\"type\":2,\"format_statement\":\"SELECT 1\"}");
        JSONArray sqlLogs = list("table starter quickdao_sql_log");
        // The three rows just created are taken as the last three in table order.
        int last = sqlLogs.size() - 1;
        // A handler returning null prints as the text null.
        assertEquals("null", run("operation starter quickdao_sql_log executeStatement {\"id\":" + sqlLogs.getJSONObject(last - 2).getString("id") + "}"));
        assertEquals(1, JSON.parseArray(rows(list("table starter sys@flow_record"), "name", name)).size());
        assertEquals("null", run("operation starter quickdao_sql_log executeStatement {\"id\":" + sqlLogs.getJSONObject(last - 1).getString("id") + "}"));
        assertEquals("error: 不支持的数据库语句类型!类型:2", run("operation starter quickdao_sql_log executeStatement {\"id\":" + sqlLogs.getJSONObject(last).getString("id") + "}"));
        // There is no row with id -1, so the lookup fails before any statement runs.
        assertEquals("error: SQL日志查询为空", run("operation starter quickdao_sql_log executeStatement {\"id\":-1}"));
    }

    @Test
    void executeTaskCleansLogsOlderThanFourteenDays() {
        String old = unique();
        String recent = unique();
        // 15 days is past the default keep of 14 days; 13 days is within it.
        createLogs(old, 15);
        createLogs(recent, 13);
        assertEquals("null", run("operation starter log@task_log executeTask {\"name\":\"定时清理数据库日志\"}"));
        assertEquals(0, countLogs(old));
        assertEquals(3, countLogs(recent));
    }

    @Test
    void executeFlowRerunsWithTheLoggedRequestData() {
        String old = unique();
        String recent = unique();
        // 31 and 29 days straddle the 30 days given in request_data, which overrides the default
        // 14.
        createLogs(old, 31);
        createLogs(recent, 29);
        run("operation starter log@flow_log executeFlow {\"name\":\"定时清理数据库日志\",\"flow_name_list\":\"数据库日志定时清理\",\"request_data\":{\"保存日志天数\":30}}");
        assertEquals(0, countLogs(old));
        assertEquals(3, countLogs(recent));
    }

    @Test
    void multipleExecuteFlowRunsAFlowRecord() {
        String old = unique();
        createLogs(old, 15);
        JSONObject record = systemRecord();
        // The record's own JSON is the operation's data, and its default 14 days removes the
        // 15-day rows.
        assertEquals("null", run("operation starter sys@flow_record multipleExecuteFlow " + record.toJSONString()));
        assertEquals(0, countLogs(old));
    }

    @Test
    void addTestFlowLogCopiesTheLatestLogOfEachName() {
        String name = unique();
        // Two logs of one name, the first with an older created_at; only the newer one, n=2,
        // should be copied.
        run("create starter log@flow_log {\"name\":\"" + name + "\",\"flow_name_list\":\"a\",\"request_data\":{\"n\":1},\"created_at\":\"2020-01-01 00:00:00\"}");
        run("create starter log@flow_log {\"name\":\"" + name + "\",\"flow_name_list\":\"a\",\"request_data\":{\"n\":2}}");
        JSONObject result = JSON.parseObject(run("operation starter log@flow_log addTestFlowLog"));
        // At least the newer tagged log is added; other tests' logs may add more.
        assertTrue(result.getIntValue("effect") >= 1);
        JSONObject record = JSON.parseArray(rows(list("table starter sys@flow_record"), "name", name)).getJSONObject(0);
        assertEquals("测试流程", record.getString("category_name"));
        assertEquals(2, record.getJSONObject("request_data").getIntValue("n"));
        // a second run skips every duplicate
        JSONObject again = JSON.parseObject(run("operation starter log@flow_log addTestFlowLog"));
        assertEquals(0, again.getIntValue("effect"));
        // Nothing new is inserted, and count still equals expect.
        assertEquals(again.getIntValue("expect"), again.getIntValue("count"));
    }

    @Test
    void resetRebuildsTheMappedCategory() {
        // A fresh reset fills the name, the step list and the default request data.
        JSONObject record = systemRecord();
        assertEquals("定时清理数据库日志", record.getString("name"));
        assertEquals("数据库日志定时清理", record.getString("flow_name_list"));
        assertEquals(14, record.getJSONObject("request_data").getIntValue("保存日志天数"));
        // a save that fails after the delete is reported, not shown as done
        JdbcTemplate jdbcTemplate = new JdbcTemplate(applicationContext.getBean(DataSource.class));
        // NOCHECK adds the check without testing existing rows, so the current record does not
        // block adding it, but the reset's new save of the clean record breaks it. The finally
        // block drops it so later tests can reset.
        jdbcTemplate.execute("ALTER TABLE \"sys@flow_record\" ADD CONSTRAINT no_clean CHECK (name <> '定时清理数据库日志') NOCHECK");
        try {
            assertTrue(run("operation starter sys@flow_record reset").startsWith("error: "));
        } finally {
            jdbcTemplate.execute("ALTER TABLE \"sys@flow_record\" DROP CONSTRAINT no_clean");
        }
    }

    @Test
    void flowRecordCategoryNameSelectMatchesUntrimmed() {
        systemRecord();
        assertEquals("[{\"label\":\"系统流程\",\"value\":\"系统流程\"}]", run("select flowRecordCategoryName {\"name\":\"系统\"}"));
        // The category select does not trim, so padded text matches nothing, while a blank name
        // matches all.
        assertEquals("[]", run("select flowRecordCategoryName {\"name\":\" 系统 \"}"));
        assertTrue(run("select flowRecordCategoryName {\"name\":\" \"}").contains("系统流程"));
    }

    @Test
    void flowRecordSelectMatchesTrimmed() {
        systemRecord();
        // This select trims, so the same padded text finds 系统流程.
        assertEquals("[{\"label\":\"系统流程\",\"value\":\"系统流程\"}]", run("select flowRecord {\"name\":\" 系统 \"}"));
        // An empty condition lists every category.
        assertTrue(run("select flowRecord {}").contains("系统流程"));
    }

    @Test
    void showListsBlocksDialogsAndCopyButtons() {
        JSONObject show = JSON.parseObject(run("show"));
        // Five list blocks and two dialogs in all, and the diagnose exception column gets a copy
        // button.
        assertEquals(5, show.getJSONArray("listBlocks").size());
        assertEquals(2, show.getJSONArray("dialogs").size());
        assertTrue(show.getJSONArray("copyFields").contains("quick-starter|clazz|diagnose|exception|复制异常"));
    }

    @Test
    void logCleanKeepsAtLeastFourDays() {
        String old = unique();
        createLogs(old, 5);
        String flow = "{\"name\":\"清理\",\"flow_name_list\":\"数据库日志定时清理\",\"request_data\":{\"保存日志天数\":%d}}";
        // A value of 3 is refused with an error and the 5-day rows stay; 4 is accepted and removes
        // them.
        assertEquals("error: 保存日志天数至少大于3", run("operation starter log@flow_log executeFlow " + String.format(flow, 3)));
        assertEquals(3, countLogs(old));
        run("operation starter log@flow_log executeFlow " + String.format(flow, 4));
        assertEquals(0, countLogs(old));
    }
}
