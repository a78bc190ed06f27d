package cn.lanrolin.quick.starter.domain.ams;

import cn.lanrolin.quickflow.flow.BusinessFlow;

/**诊断工具*/
public interface DiagnoseFlow extends BusinessFlow{
    /**提供给使用人的占位符*/
    String placeholder();
}
