/*
 * Serves options for picking a flow record by category: distinct category_name values returned as
 * label and value, at most ten, filtered by an optional name fragment.
 */
package cn.lanrolin.quick.starter.ams.listener.select;

import cn.lanrolin.ams.domain.listener.select.AMSRemoteSelect;
import cn.lanrolin.ams.domain.listener.select.GetRemoteOption;
import cn.lanrolin.ams.listener.AMSListener;
import cn.lanrolin.ams.listener.AMSRemoteSelectAware;
import cn.lanrolin.quick.starter.entity.sys.FlowRecord;
import cn.lanrolin.quickdao.dao.DAO;
import cn.lanrolin.quickdao.dao.dql.condition.Condition;

import com.alibaba.fastjson.JSONArray;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

@Service
public class FlowRecordRemoteSelect implements AMSRemoteSelectAware {
    @Resource
    private DAO starterDAO;
    @Resource
    private AMSListener starterAMSListener;

    @Override
    public List<AMSRemoteSelect> getAMSRemoteSelectList() {
        return Arrays.asList(new AMSRemoteSelect()
                .uniqueKeyFieldList(starterAMSListener.projectName() + "|starter|sys@flow_record|categoryName|流程分类")
                .type("flowRecord")
                .setRemoteOption(new GetRemoteOption() {
                    @Override
                    public JSONArray getRemoteOption(Map<String, String> amsRemoteSelectMap) {
                        // distinct over the two aliased columns returns one row per category name.
                        Condition condition = starterDAO.query(FlowRecord.class)
                                .distinct()
                                .addColumn("category_name label")
                                .addColumn("category_name value")
                                .limit(0,10);
                        // The name comes from the request map, and a null or blank value skips the
                        // filter.
                        String name = amsRemoteSelectMap.get("name");
                        if(StringUtils.isNotBlank(name)){
                            // The fragment is trimmed before being wrapped in %, so the input "
                            // pay " becomes the pattern %pay%.
                            condition.addLikeQuery("categoryName","%"+name.trim()+"%");
                        }
                        return condition.execute().getArray();
                    }
                })
        );
    }
}
