/*
 * Maps the badge counts: data.datalist is an array of type and number pairs, both strings. Each
 * pair is Parcelable so the array can be carried in a Bundle. It is written as two strings and
 * read back in the same order.
 */
package cn.ixsario.zhxy.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 红点：每种提醒的类型和数目
 */
public class HintListBean extends BaseBean<HintListBean.DataBean> {

    public static class DataBean {
        /**
         * An array, not a List. It may be null when the response omits it.
         */
        private HintBean[] datalist;

        public HintBean[] getDatalist() {
            return datalist;
        }

        public static class HintBean implements Parcelable {
            private String type;
            /**
             * The count is held as text. Integer.parseInt("3") gives 3, while null or non-numeric
             * text throws.
             */
            private String number;

            public String getType() {
                return type;
            }

            public String getNumber() {
                return number;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // type is written first, then number. createFromParcel must read them in this
                // order, or the two values swap.
                dest.writeString(type);
                dest.writeString(number);
            }

            public static final Creator<HintBean> CREATOR = new Creator<HintBean>() {
                @Override
                public HintBean createFromParcel(Parcel in) {
                    // HintBean has only the implicit no-arg constructor. Its private fields are
                    // set directly here, which the nested creator may do.
                    HintBean bean = new HintBean();
                    bean.type = in.readString();
                    bean.number = in.readString();
                    return bean;
                }

                @Override
                public HintBean[] newArray(int size) {
                    return new HintBean[size];
                }
            };
        }
    }
}
