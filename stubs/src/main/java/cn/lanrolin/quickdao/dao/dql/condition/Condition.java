/*
 * Builds one SQL statement over a table or subquery and runs it through Spring's JdbcTemplate,
 * binding the values passed to the query methods as parameters. Each query method appends its
 * condition and its values in call order, so placeholders and values stay aligned. selectSql adds
 * the from parameters first, then the where values, then count and offset, which is the order of
 * the placeholders in the text. Response's delete and count reuse only the where clause and ignore
 * columns, ordering and limit.
 */
package cn.lanrolin.quickdao.dao.dql.condition;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Stand-in for quickdao's condition (the maker's, not to be had here): builds one statement on a
 * table or a subquery and runs it on JdbcTemplate, every value as a parameter.
 */
public class Condition {
    private final JdbcTemplate jdbcTemplate;
    private final String from;
    private final List<Object> fromParameterList;
    private final List<String> columnList = new ArrayList<>();
    private final List<String> whereList = new ArrayList<>();
    private final List<Object> parameterList = new ArrayList<>();
    private boolean distinct;
    private String orderBy = "";
    private List<Object> limitParameterList = Collections.emptyList();

    public Condition(JdbcTemplate jdbcTemplate, String from, List<Object> fromParameterList) {
        this.jdbcTemplate = jdbcTemplate;
        this.from = from;
        this.fromParameterList = fromParameterList;
    }

    /** A field name, or a field and its alias, is named by its column; anything else stays as it is. */
    public Condition addColumn(String column) {
        String[] parts = column.split(" ", 2);
        columnList.add(parts[0].matches("\\w+") ? column(parts[0]) + (parts.length > 1 ? " " + parts[1] : "") : column);
        return this;
    }

    public Condition addQuery(String field, String operator, Object value) {
        whereList.add(column(field) + " " + operator + " ?");
        parameterList.add(value(value));
        return this;
    }

    public Condition addQuery(String field, Object value) {
        return addQuery(field, "=", value);
    }

    public Condition addInQuery(String field, Collection<?> values) {
        if (values.isEmpty()) {
            return addRawQuery("1 = 0");
        }
        whereList.add(column(field) + " IN (" + String.join(", ", Collections.nCopies(values.size(), "?")) + ")");
        values.forEach(value -> parameterList.add(value(value)));
        return this;
    }

    public Condition addLikeQuery(String field, String value) {
        return addQuery(field, "LIKE", value);
    }

    public Condition addNullQuery(String field) {
        return addRawQuery(column(field) + " IS NULL");
    }

    public Condition addNotNullQuery(String field) {
        return addRawQuery(column(field) + " IS NOT NULL");
    }

    public Condition addRawQuery(String query) {
        whereList.add(query);
        return this;
    }

    public Condition orderByDesc(String field) {
        orderBy = " ORDER BY " + column(field) + " DESC";
        return this;
    }

    public Condition distinct() {
        distinct = true;
        return this;
    }

    public Condition limit(int offset, int count) {
        limitParameterList = List.of(count, offset);
        return this;
    }

    public Response execute() {
        return new Response();
    }

    /** The select this condition stands for; its parameters are added to the list given. */
    public String selectSql(List<Object> parameters) {
        parameters.addAll(fromParameterList);
        parameters.addAll(parameterList);
        parameters.addAll(limitParameterList);
        return "SELECT " + (distinct ? "DISTINCT " : "") + (columnList.isEmpty() ? "*" : String.join(", ", columnList))
                + " FROM " + from + where() + orderBy + (limitParameterList.isEmpty() ? "" : " LIMIT ? OFFSET ?");
    }

    private String where() {
        return whereList.isEmpty() ? "" : " WHERE " + String.join(" AND ", whereList);
    }

    private Object[] whereParameters() {
        List<Object> parameters = new ArrayList<>(fromParameterList);
        parameters.addAll(parameterList);
        return parameters.toArray();
    }

    /** The column of a field name: camelCase becomes snake_case, category_name stays. */
    public static String column(String field) {
        return field.replaceAll("([a-z0-9])([A-Z])", "$1_$2").toLowerCase();
    }

    /** A JSON value (object, array, map or list) is written as JSON text. */
    public static Object value(Object value) {
        return value instanceof Map || value instanceof Collection ? JSON.toJSONString(value) : value;
    }

    public class Response {
        /** The rows, keyed by column label. */
        public JSONArray getArray() {
            List<Object> parameters = new ArrayList<>();
            JSONArray array = new JSONArray();
            for (Map<String, Object> row : jdbcTemplate.queryForList(selectSql(parameters), parameters.toArray())) {
                array.add(new JSONObject(row));
            }
            return array;
        }

        public <T> List<T> getSingleColumnList(Class<T> clazz) {
            List<Object> parameters = new ArrayList<>();
            return jdbcTemplate.queryForList(selectSql(parameters), clazz, parameters.toArray());
        }

        public int delete() {
            return jdbcTemplate.update("DELETE FROM " + from + where(), whereParameters());
        }

        public long count() {
            return jdbcTemplate.queryForObject("SELECT COUNT(*) FROM " + from + where(), Long.class, whereParameters());
        }
    }
}
