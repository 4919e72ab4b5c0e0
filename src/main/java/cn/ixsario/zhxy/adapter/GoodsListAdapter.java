/*
 * Shows goods records as rows of campus, name, type, way, stock and unit, turning the numeric type
 * and way codes into Chinese labels. The list is replaced as a whole through upDate, and a null
 * list counts as empty.
 */
package cn.ixsario.zhxy.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.bean.GoodsApplyBean;

import java.util.List;

public class GoodsListAdapter extends BaseAdapter {
    private Activity activity;
    private List<GoodsApplyBean.DataBean.GoodsBean> goodsBeanList;

    public GoodsListAdapter(Activity activity, List<GoodsApplyBean.DataBean.GoodsBean> goodsBeanList) {
        this.activity = activity;
        this.goodsBeanList = goodsBeanList;
    }

    public void upDate(List<GoodsApplyBean.DataBean.GoodsBean> goodsBeanList) {
        // Takes the new list by reference in place of the old one and redraws, so it replaces the
        // data rather than appending to it.
        this.goodsBeanList = goodsBeanList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so the adapter can be built before any data arrives.
        return goodsBeanList == null ? 0 : goodsBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder vh;
        if (view == null) {
            // Inflated with the parent for layout params but not attached. The ViewHolder
            // constructor stores itself in the tag that the else branch reads back.
            view = LayoutInflater.from(activity).inflate(R.layout.item_apply_apply_choose, viewGroup, false);
            vh = new ViewHolder(view);
        } else {
            vh = (ViewHolder) view.getTag();
        }
        GoodsApplyBean.DataBean.GoodsBean goodsBean = goodsBeanList.get(position);
        vh.tv_campus.setText(goodsBean.getCampusName());
        vh.tv_name.setText(goodsBean.getGoodsName());
        // Type "1" shows the consumable label and "2" the non-consumable label. Any other code,
        // such as "5", is shown as the raw text "5".
        switch (goodsBean.getGoodsType()){
            case "1":
                vh.tv_type.setText("易耗品");
                break;
            case "2":
                vh.tv_type.setText("非易耗品");
                break;
            default:
                vh.tv_type.setText(goodsBean.getGoodsType());
                break;
        }
        // Way "1" maps to collect, "2" to lend and "3" to either. Unknown codes fall through and
        // are shown as received.
        switch (goodsBean.getWay()){
            case "1":
                vh.tv_way.setText("领取");
                break;
            case "2":
                vh.tv_way.setText("出借");
                break;
            case "3":
                vh.tv_way.setText("均可");
                break;
            default:
                vh.tv_way.setText(goodsBean.getWay());
                break;
        }
        vh.tv_stock.setText(goodsBean.getTotal());
        vh.tv_unit.setText(goodsBean.getUnit());
        return view;
    }

    private class ViewHolder {
        private TextView tv_campus;
        private TextView tv_name;
        private TextView tv_type;
        private TextView tv_way;
        private TextView tv_stock;
        private TextView tv_unit;

        ViewHolder(View view) {
            tv_campus = (TextView) view.findViewById(R.id.tv_campus);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_type = (TextView) view.findViewById(R.id.tv_type);
            tv_way = (TextView) view.findViewById(R.id.tv_way);
            tv_stock = (TextView) view.findViewById(R.id.tv_stock);
            tv_unit = (TextView) view.findViewById(R.id.tv_unit);

            // Tagging the row here lets getView get this holder back when the row is recycled.
            view.setTag(this);
        }
    }

}
