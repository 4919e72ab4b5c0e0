/*
 * Salary for one month: sum holds the total and list holds each named item with its amount, all as
 * strings.
 */
package cn.ixsario.zhxy.bean;

/**
 * 某年某月的工资：合计与各项
 */
public class SalaryInquiryListBean extends BaseBean<SalaryInquiryListBean.SalaryInquiryDate> {

    public static class SalaryInquiryDate {
        private String sum;
        /**
         * This is an array rather than a List. getList returns it directly, so edits by a caller
         * change this bean, and it is null until filled.
         */
        private SalaryInquiryBean[] list;

        public String getSum() {
            return sum;
        }

        public SalaryInquiryBean[] getList() {
            return list;
        }

        /** 一项：名称与金额 */
        public static class SalaryInquiryBean {
            private String name, money;

            public String getName() {
                return name;
            }

            public String getMoney() {
                return money;
            }
        }
    }
}
