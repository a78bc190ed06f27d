package cn.lanrolin.ams;

import cn.lanrolin.ams.domain.listener.clazz.AMSClazzListener;
import cn.lanrolin.ams.domain.listener.operation.AMSOperation;
import cn.lanrolin.ams.domain.listener.select.AMSRemoteSelect;
import cn.lanrolin.ams.domain.listener.table.AMSTableListener;
import cn.lanrolin.ams.domain.listener.table.BeforeEditOption;
import cn.lanrolin.ams.listener.AMSClazzListenerAware;
import cn.lanrolin.ams.listener.AMSDialogAware;
import cn.lanrolin.ams.listener.AMSListBlockAware;
import cn.lanrolin.ams.listener.AMSOperationAware;
import cn.lanrolin.ams.listener.AMSRemoteSelectAware;
import cn.lanrolin.ams.listener.AMSTableListenerAware;
import cn.lanrolin.ams.listener.CopyFieldOperation;
import cn.lanrolin.quickdao.dao.DAO;
import cn.lanrolin.quickdao.dao.dql.condition.Condition;
import cn.lanrolin.quickdao.domain.external.PageVo;
import cn.lanrolin.quickdao.domain.external.UpdateType;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.springframework.context.ApplicationContext;

/**
 * Stand-in for the AMS admin host (the maker's, not to be had here): reads one command a line and
 * calls the listeners that the context's beans register, as the admin would, printing the answer as
 * JSON, or "error: message". No paging, login or HTML.
 */
public class AMSConsole {
    /** The words each command takes before its JSON argument. */
    private static final Map<String, Integer> ARGUMENT_COUNT_MAP = Map.of("list", 1, "table", 2, "create", 2,
            "edit", 2, "delete", 2, "operation", 3, "select", 1, "show", 0);
    private final ApplicationContext applicationContext;

    public AMSConsole(ApplicationContext applicationContext) {
        this.applicationContext = applicationContext;
    }

    public void run(InputStream inputStream, PrintStream printStream) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
        String line;
        while (null != (line = reader.readLine())) {
            line = line.trim();
            if (!line.isEmpty() && !line.startsWith("#")) {
                printStream.println(execute(line));
            }
        }
    }

    /** Runs one command line and returns what it prints. */
    public String execute(String line) {
        try {
            return JSON.toJSONString(handle(line));
        } catch (Exception e) {
            return "error: " + e.getMessage();
        }
    }

    private Object handle(String line) throws Exception {
        String command = line.split("\\s+")[0];
        Integer argumentCount = ARGUMENT_COUNT_MAP.get(command);
        if (null == argumentCount) {
            throw new IllegalArgumentException("unknown command " + command);
        }
        String[] words = line.split("\\s+", argumentCount + 2);
        if (words.length <= argumentCount) {
            throw new IllegalArgumentException(command + " takes " + argumentCount + " words");
        }
        JSONObject json = words.length > argumentCount + 1 ? JSON.parseObject(words[argumentCount + 1]) : new JSONObject();
        switch (command) {
            case "list":
                return find(collect(AMSClazzListenerAware.class, AMSClazzListenerAware::getAMSClazzListenerList),
                        listener -> listener.className.equals(words[1]), "class " + words[1]).list.list(json);
            case "table":
                return table(words[1], words[2], json);
            case "create":
                return create(words[1], words[2], json);
            case "edit":
                return edit(words[1], words[2], json);
            case "delete":
                return delete(words[1], words[2], json);
            case "operation":
                AMSOperation amsOperation = find(collect(AMSOperationAware.class, AMSOperationAware::getAMSOperationList),
                        operation -> words[1].equals(operation.daoName) && words[2].equals(operation.tableName) && words[3].equals(operation.methodName),
                        "operation " + words[3]);
                return amsOperation.handleOperation.handle(words[3], json);
            case "select":
                AMSRemoteSelect amsRemoteSelect = find(collect(AMSRemoteSelectAware.class, AMSRemoteSelectAware::getAMSRemoteSelectList),
                        select -> words[1].equals(select.type), "select " + words[1]);
                Map<String, String> amsRemoteSelectMap = new HashMap<>();
                json.forEach((key, value) -> amsRemoteSelectMap.put(key, null == value ? null : value.toString()));
                return amsRemoteSelect.remoteOption.getRemoteOption(amsRemoteSelectMap);
            default:
                JSONObject show = new JSONObject(true);
                show.put("listBlocks", collect(AMSListBlockAware.class, AMSListBlockAware::getListBlockList));
                show.put("dialogs", collect(AMSDialogAware.class, AMSDialogAware::getAMSDialogList));
                show.put("copyFields", collect(CopyFieldOperation.class, copy -> Arrays.asList(copy.copyFieldArray())));
                return show;
        }
    }

    private PageVo table(String daoName, String tableName, JSONObject json) throws Exception {
        Condition condition = dao(daoName).query(tableName);
        List<AMSTableListener> listeners = tableListeners(daoName, tableName, listener -> null != listener.listTable);
        for (AMSTableListener listener : listeners) {
            listener.listTable.beforeExecuteCondition(condition, json);
        }
        PageVo pageVo = new PageVo();
        pageVo.list = condition.execute().getArray();
        pageVo.total = pageVo.list.size();
        for (AMSTableListener listener : listeners) {
            listener.listTable.afterExecuteCondition(condition, json, pageVo);
        }
        return pageVo;
    }

    private int create(String daoName, String tableName, JSONObject json) throws Exception {
        List<AMSTableListener> listeners = tableListeners(daoName, tableName, listener -> null != listener.createTable);
        for (AMSTableListener listener : listeners) {
            listener.createTable.beforeCreate(json);
        }
        int effect = dao(daoName).insert(tableName, json);
        for (AMSTableListener listener : listeners) {
            listener.createTable.afterCreate(json);
        }
        return effect;
    }

    private int edit(String daoName, String tableName, JSONObject json) throws Exception {
        List<AMSTableListener> listeners = tableListeners(daoName, tableName, listener -> null != listener.editTable);
        BeforeEditOption beforeEditOption = null;
        for (AMSTableListener listener : listeners) {
            beforeEditOption = listener.editTable.beforeEdit(json);
        }
        List<String> columnList = null == beforeEditOption || null == beforeEditOption.partColumnArray
                ? new ArrayList<>(json.keySet()) : Arrays.asList(beforeEditOption.partColumnArray);
        UpdateType updateType = null == beforeEditOption || null == beforeEditOption.updateType
                ? UpdateType.UpdateById : beforeEditOption.updateType;
        int effect = dao(daoName).update(tableName, json, columnList, updateType);
        for (AMSTableListener listener : listeners) {
            listener.editTable.afterEdit(beforeEditOption, json);
        }
        return effect;
    }

    private int delete(String daoName, String tableName, JSONObject json) throws Exception {
        Condition condition = dao(daoName).query(tableName);
        json.forEach((key, value) -> condition.addInQuery(key, value instanceof Collection ? (Collection<?>) value : List.of(value)));
        List<AMSTableListener> listeners = tableListeners(daoName, tableName, listener -> null != listener.deleteTable);
        for (AMSTableListener listener : listeners) {
            listener.deleteTable.beforeDelete(condition, json);
        }
        int effect = condition.execute().delete();
        for (AMSTableListener listener : listeners) {
            listener.deleteTable.afterDelete(condition, json);
        }
        return effect;
    }

    private DAO dao(String daoName) {
        return applicationContext.getBean(daoName + "DAO", DAO.class);
    }

    private List<AMSTableListener> tableListeners(String daoName, String tableName, Predicate<AMSTableListener> predicate) {
        return collect(AMSTableListenerAware.class, AMSTableListenerAware::getAMSTableListenerList).stream()
                .filter(listener -> daoName.equals(listener.daoName) && tableName.equals(listener.tableName) && predicate.test(listener))
                .collect(Collectors.toList());
    }

    private <A, T> List<T> collect(Class<A> awareClass, Function<A, List<T>> getter) {
        List<T> list = new ArrayList<>();
        for (A aware : applicationContext.getBeansOfType(awareClass).values()) {
            list.addAll(getter.apply(aware));
        }
        return list;
    }

    private static <T> T find(List<T> list, Predicate<T> predicate, String name) {
        return list.stream().filter(predicate).findFirst().orElseThrow(() -> new IllegalArgumentException("no " + name));
    }
}
