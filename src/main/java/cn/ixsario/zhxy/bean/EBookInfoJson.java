/*
 * A wrapper whose data holds a single EBookInfoM in its ebook field.
 */
package cn.ixsario.zhxy.bean;

/**
 * 电子书详情接口：data.ebook
 */
public class EBookInfoJson extends BaseBean<EBookInfoJson.DataBean> {

    public static class DataBean {
        private EBookInfoM ebook;

        public EBookInfoM getEbook() {
            return ebook;
        }
    }
}
