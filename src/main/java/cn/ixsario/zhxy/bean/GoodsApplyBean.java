/*
 * Maps the stock list of goods that can be applied for, and makes each item Parcelable so it can
 * travel in a Bundle or Intent. When written to a Parcel, an item's seven string fields are packed
 * into one string array. When read back, they are unpacked by index, so writer and reader must
 * agree on the order.
 */
package cn.ixsario.zhxy.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 可申领的物品（库存）列表
 */
public class GoodsApplyBean extends BaseBean<GoodsApplyBean.DataBean> {

    public static class DataBean {
        private List<GoodsBean> datalist;

        public List<GoodsBean> getDatalist() {
            return datalist;
        }

        /**
         * 一种物品；goodsType "1" 易耗品 "2" 非易耗品，way "1" 领取 "2" 出借 "3" 均可
         */
        public static class GoodsBean implements Parcelable {
            /**
             * goodsId has only a getter. The other six fields also have setters and can change
             * after construction.
             */
            private String goodsId, campusName, goodsName, goodsType, way, total, unit;

            /**
             * Used by createFromParcel and open to callers. Every field starts null.
             */
            public GoodsBean() {
            }

            public String getGoodsId() {
                return goodsId;
            }

            public String getCampusName() {
                return campusName;
            }

            public void setCampusName(String campusName) {
                this.campusName = campusName;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public void setGoodsName(String goodsName) {
                this.goodsName = goodsName;
            }

            public String getGoodsType() {
                return goodsType;
            }

            public void setGoodsType(String goodsType) {
                this.goodsType = goodsType;
            }

            public String getWay() {
                return way;
            }

            public void setWay(String way) {
                this.way = way;
            }

            public String getTotal() {
                return total;
            }

            public void setTotal(String total) {
                this.total = total;
            }

            public String getUnit() {
                return unit;
            }

            public void setUnit(String unit) {
                this.unit = unit;
            }

            @Override
            public int describeContents() {
                // No file descriptors are written, so the value is 0.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Writes a fixed 7-element array in the order goodsId, campusName, goodsName,
                // goodsType, way, total, unit. Null entries are allowed because each element is
                // written as a nullable string.
                dest.writeStringArray(new String[]{goodsId, campusName, goodsName, goodsType, way, total, unit});
            }

            public static final Creator<GoodsBean> CREATOR = new Creator<GoodsBean>() {
                @Override
                public GoodsBean createFromParcel(Parcel in) {
                    // Reads the array back and assigns indices 0 to 6 in the same order they were
                    // written. If a field is added to only one of the two methods, every later
                    // value shifts. For example, with a new field written at index 5, total would
                    // receive it and unit would receive the old total.
                    String[] f = in.createStringArray();
                    GoodsBean g = new GoodsBean();
                    g.goodsId = f[0];
                    g.campusName = f[1];
                    g.goodsName = f[2];
                    g.goodsType = f[3];
                    g.way = f[4];
                    g.total = f[5];
                    g.unit = f[6];
                    return g;
                }

                @Override
                public GoodsBean[] newArray(int size) {
                    // The standard Parcelable array factory. Its entries start null.
                    return new GoodsBean[size];
                }
            };
        }
    }
}
