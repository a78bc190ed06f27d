package cn.lanrolin.quickdao.dao;

import cn.lanrolin.quickdao.dao.dql.condition.Condition;
import cn.lanrolin.quickdao.domain.external.Entity;
import cn.lanrolin.quickdao.domain.external.UpdateType;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.dao.DuplicateKeyException;
import org.springframework.jdbc.core.ConnectionCallback;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Stand-in for the quickdao DAO (the maker's, not to be had here): runs the real SQL on Spring's
 * JdbcTemplate. An entity class under the entity package, in its sub package sub, has the table
 * sub@snake_case_name; a quickdao class has quickdao_snake_case_name.
 */
public class DAO {
    private final JdbcTemplate jdbcTemplate;
    private final String packageName;
    private final UpdateType updateType;

    public DAO(DataSource dataSource, String packageName) {
        this(new JdbcTemplate(dataSource), packageName, UpdateType.UpdateById);
    }

    private DAO(JdbcTemplate jdbcTemplate, String packageName, UpdateType updateType) {
        this.jdbcTemplate = jdbcTemplate;
        this.packageName = packageName;
        this.updateType = updateType;
    }

    public Condition query(Class<?> clazz) {
        return query(tableName(clazz));
    }

    public Condition query(String tableName) {
        return new Condition(jdbcTemplate, "\"" + tableName + "\"", Collections.emptyList());
    }

    /** A query on the rows of the subquery. */
    public Condition query(Condition condition) {
        List<Object> parameters = new ArrayList<>();
        String sql = condition.selectSql(parameters);
        return new Condition(jdbcTemplate, "(" + sql + ") t", parameters);
    }

    public <T> T fetch(Class<T> clazz, Object id) {
        JSONArray array = query(clazz).addQuery("id", id).execute().getArray();
        return array.isEmpty() ? null : array.getJSONObject(0).toJavaObject(clazz);
    }

    public JSONArray rawSelect(String sql) {
        return new JSONArray(new ArrayList<>(jdbcTemplate.queryForList(sql)));
    }

    public int rawUpdate(String sql) {
        return jdbcTemplate.update(sql);
    }

    /** Inserts each entity, skipping those that break a unique key; returns the rows inserted. */
    public int insertIgnore(List<?> list) throws IllegalAccessException {
        int effect = 0;
        for (Object entity : list) {
            try {
                effect += insert(tableName(entity.getClass()), row(entity));
            } catch (DuplicateKeyException e) {
                // skipped, as INSERT IGNORE does
            }
        }
        return effect;
    }

    /** A DAO on the same database whose save updates by the given way. */
    public DAO updateType(UpdateType updateType) {
        return new DAO(jdbcTemplate, packageName, updateType);
    }

    /** Updates the row each entity matches by this DAO's update type, or inserts it. */
    public void save(List<?> list) throws IllegalAccessException {
        for (Object entity : list) {
            JSONObject row = row(entity);
            String tableName = tableName(entity.getClass());
            if (update(tableName, row, new ArrayList<>(row.keySet()), updateType) == 0) {
                insert(tableName, row);
            }
        }
    }

    public int insert(String tableName, Map<String, Object> row) {
        Map<String, Object> columnMap = columnMap(row);
        return jdbcTemplate.update("INSERT INTO \"" + tableName + "\" (" + String.join(", ", columnMap.keySet()) + ") VALUES ("
                + String.join(", ", Collections.nCopies(columnMap.size(), "?")) + ")", columnMap.values().toArray());
    }

    /** Writes the given columns that the row holds, on the row with equal id or unique key values. */
    public int update(String tableName, Map<String, Object> row, List<String> columnList, UpdateType updateType) {
        Map<String, Object> columnMap = columnMap(row);
        List<String> keyList = updateType == UpdateType.UpdateByUniqueKey ? uniqueKey(tableName) : List.of("id");
        List<String> setList = new ArrayList<>();
        List<Object> parameters = new ArrayList<>();
        for (String column : columnList) {
            column = Condition.column(column);
            if (columnMap.containsKey(column) && !keyList.contains(column)) {
                setList.add(column + " = ?");
                parameters.add(columnMap.get(column));
            }
        }
        List<String> whereList = new ArrayList<>();
        for (String key : keyList) {
            whereList.add(key + " = ?");
            parameters.add(columnMap.get(key));
        }
        return jdbcTemplate.update("UPDATE \"" + tableName + "\" SET " + String.join(", ", setList)
                + " WHERE " + String.join(" AND ", whereList), parameters.toArray());
    }

    /** The tables of the connection's schema, with their columns and indexes. */
    public List<Entity> getDatabaseEntityList() {
        return jdbcTemplate.execute((ConnectionCallback<List<Entity>>) connection -> {
            DatabaseMetaData metaData = connection.getMetaData();
            String catalog = connection.getCatalog();
            String schema = connection.getSchema();
            List<Entity> entityList = new ArrayList<>();
            try (ResultSet tables = metaData.getTables(catalog, schema, null, new String[]{"TABLE"})) {
                while (tables.next()) {
                    Entity entity = new Entity();
                    entity.tableName = tables.getString("TABLE_NAME");
                    entity.comment = tables.getString("REMARKS");
                    try (ResultSet columns = metaData.getColumns(catalog, schema, entity.tableName, null)) {
                        while (columns.next()) {
                            Entity.Property property = new Entity.Property();
                            property.name = columns.getString("COLUMN_NAME");
                            property.columnType = columns.getString("TYPE_NAME");
                            property.comment = columns.getString("REMARKS");
                            property.notNull = columns.getInt("NULLABLE") == DatabaseMetaData.columnNoNulls;
                            property.defaultValue = columns.getString("COLUMN_DEF");
                            entity.propertyList.add(property);
                        }
                    }
                    entity.indexFieldList.addAll(indexFieldList(connection, entity.tableName));
                    entityList.add(entity);
                }
            }
            return entityList;
        });
    }

    /** The indexes of one table of the connection's schema, with their columns in order. */
    private static List<Entity.IndexField> indexFieldList(Connection connection, String tableName) throws SQLException {
        Map<String, Entity.IndexField> indexFieldMap = new LinkedHashMap<>();
        try (ResultSet indexes = connection.getMetaData().getIndexInfo(connection.getCatalog(), connection.getSchema(), tableName, false, false)) {
            while (indexes.next()) {
                Entity.IndexField indexField = indexFieldMap.computeIfAbsent(indexes.getString("INDEX_NAME"), name -> new Entity.IndexField());
                indexField.indexName = indexes.getString("INDEX_NAME");
                indexField.unique = !indexes.getBoolean("NON_UNIQUE");
                indexField.columns.add(indexes.getString("COLUMN_NAME"));
            }
        }
        return new ArrayList<>(indexFieldMap.values());
    }

    /** The columns of the table's unique index other than the id. */
    private List<String> uniqueKey(String tableName) {
        for (Entity.IndexField indexField : jdbcTemplate.execute((ConnectionCallback<List<Entity.IndexField>>) connection -> indexFieldList(connection, tableName))) {
            if (indexField.unique && !indexField.columns.equals(List.of("id"))) {
                return indexField.columns;
            }
        }
        throw new IllegalArgumentException("表没有唯一索引:" + tableName);
    }

    private String tableName(Class<?> clazz) {
        String name = Condition.column(clazz.getSimpleName());
        String classPackageName = clazz.getPackage().getName();
        if (classPackageName.startsWith(packageName + ".")) {
            return classPackageName.substring(packageName.length() + 1) + "@" + name;
        }
        return classPackageName.startsWith("cn.lanrolin.quickdao") ? "quickdao_" + name : name;
    }

    /** The entity's fields that are set, keyed by field name. */
    private static JSONObject row(Object entity) throws IllegalAccessException {
        JSONObject row = new JSONObject(true);
        for (Field field : entity.getClass().getDeclaredFields()) {
            field.setAccessible(true);
            if (!Modifier.isStatic(field.getModifiers()) && null != field.get(entity)) {
                row.put(field.getName(), field.get(entity));
            }
        }
        return row;
    }

    private static Map<String, Object> columnMap(Map<String, Object> row) {
        Map<String, Object> columnMap = new LinkedHashMap<>();
        row.forEach((field, value) -> columnMap.put(Condition.column(field), Condition.value(value)));
        return columnMap;
    }
}
