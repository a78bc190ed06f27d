/*
 * Exposes the data-thread progress list to the AMS admin list view as a simulated entity under the
 * class name "AMSDataThreadProgress". The one list listener it registers reads the current
 * progress entries from the data-thread component. It copies them into AMSDataThreadProgress
 * objects and passes them to AMSUtil, which builds the list response.
 */
package cn.lanrolin.quick.starter.ams.listener.clazz;

import cn.lanrolin.ams.domain.listener.clazz.AMSClazzListener;
import cn.lanrolin.ams.domain.listener.clazz.ListClazzListener;
import cn.lanrolin.ams.listener.AMSClazzListenerAware;
import cn.lanrolin.ams.listener.AMSListener;
import cn.lanrolin.ams.util.AMSUtil;
import cn.lanrolin.data.thread.QuickDataThread;
import cn.lanrolin.data.thread.domain.DataThreadProgress;
import cn.lanrolin.quick.starter.domain.ams.AMSDataThreadProgress;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class AMSDataThreadProgressClassListener implements AMSClazzListenerAware {
    @Resource
    private QuickDataThread quickDataThread;
    @Resource
    private AMSListener starterAMSListener;

    @Override
    public List<AMSClazzListener> getAMSClazzListenerList() {
        //通过实体类型定义ams内的实体权限
        return Arrays.asList(new AMSClazzListener()
                //项目名称
                .projectName(starterAMSListener.projectName())
                //实体类名
                .className("AMSDataThreadProgress")
                //列表查询监听
                .list(new ListClazzListener() {
                    @Override
                    public JSONObject list(Map<String, Object> amsListConditionMap) {
                        // The condition map is never consulted, so every progress entry is listed
                        // whatever filters the caller sent.
                        List<DataThreadProgress> dataThreadProgressList = quickDataThread.getDataThreadProgressList();
                        // Serialising to a JSON string and parsing it back copies each
                        // DataThreadProgress into an AMSDataThreadProgress by property name, so
                        // only properties whose names match carry over.
                        List<AMSDataThreadProgress> amsDataThreadProgressList = JSON.parseArray(JSON.toJSONString(dataThreadProgressList)).toJavaList(AMSDataThreadProgress.class);
                        return AMSUtil.getAMSList(amsDataThreadProgressList);
                    }
                }));
    }
}
