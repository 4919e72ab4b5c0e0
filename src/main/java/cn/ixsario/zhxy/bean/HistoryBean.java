package cn.ixsario.zhxy.bean;

/**
 * 报名历史：data 为报名表各项
 */
public class HistoryBean extends BaseBean<EnrollListModel> {
}
