/*
 * Serves options for the flow record category picker: distinct category names, each returned as
 * both label and value, optionally narrowed by a typed fragment.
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
public class FlowRecordCategoryNameRemoteSelect implements AMSRemoteSelectAware {
    @Resource
    private DAO starterDAO;
    @Resource
    private AMSListener starterAMSListener;

    @Override
    public List<AMSRemoteSelect> getAMSRemoteSelectList() {
        return Arrays.asList(new AMSRemoteSelect()
                .uniqueKeyFieldList(starterAMSListener.projectName() + "|starter|sys@flow_record|categoryName|流程分类")
                .type("flowRecordCategoryName")
                .setRemoteOption(new GetRemoteOption() {
                    @Override
                    public JSONArray getRemoteOption(Map<String, String> amsRemoteSelectMap) {
                        Condition condition = starterDAO.query(FlowRecord.class)
                                .distinct()
                                .addColumn("categoryName label")
                                .addColumn("categoryName value")
                                .limit(0,10);
                        String name = amsRemoteSelectMap.get("name");
                        // A null, empty or whitespace-only name leaves the query unfiltered;
                        // otherwise the name is wrapped in % so any category containing it
                        // matches, e.g. 试 becomes %试%.
                        if(StringUtils.isNotBlank(name)){
                            condition.addLikeQuery("categoryName","%"+name+"%");
                        }
                        return condition.execute().getArray();
                    }
                })
        );
    }
}
