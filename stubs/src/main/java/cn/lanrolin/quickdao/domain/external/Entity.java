package cn.lanrolin.quickdao.domain.external;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for quickdao (the maker's, not to be had here): a table as the database describes it. */
public class Entity {
    public String tableName;
    public String comment;
    public List<Property> propertyList = new ArrayList<>();
    public List<IndexField> indexFieldList = new ArrayList<>();

    public static class Property {
        public String name;
        public String columnType;
        public String comment;
        public Boolean notNull;
        public String defaultValue;
    }

    public static class IndexField {
        public String indexName;
        public boolean unique;
        public List<String> columns = new ArrayList<>();
    }
}
