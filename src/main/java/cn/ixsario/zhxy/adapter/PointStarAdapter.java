/*
 * Lists classes in a star-rating table. Each row shows the class name, the plus and minus counts,
 * the total score and a star icon chosen by status. switchBeans replaces the held list reference
 * and redraws. getView builds or reuses a row tagged with ViewTag, paints alternating backgrounds,
 * then binds the bean's fields.
 */
package cn.ixsario.zhxy.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.bean.PointStarBean;

import java.util.List;

public class PointStarAdapter extends BaseAdapter {
    private List<PointStarBean.DataBean.StarBean> classBeans;
    private Activity activity;

    public PointStarAdapter(Activity activity, List<PointStarBean.DataBean.StarBean> classBeans) {
        this.activity = activity;
        this.classBeans = classBeans;
    }

    /**
     * Swaps the reference without copying. A null list gives zero rows because getCount checks for
     * it.
     */
    public void switchBeans(List<PointStarBean.DataBean.StarBean> classBeans){
        this.classBeans = classBeans;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return classBeans == null ? 0 : classBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewTag vt;
        if (convertView == null){
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_point_star,parent,false);
            vt = new ViewTag();
            vt.tv_gradeClass = (TextView) convertView.findViewById(R.id.tv_gradeClass);
            vt.tv_goodNumber = (TextView) convertView.findViewById(R.id.tv_goodNumber);
            vt.tv_badNumber = (TextView) convertView.findViewById(R.id.tv_badNumber);
            vt.tv_totalScore = (TextView) convertView.findViewById(R.id.tv_totalScore);
            vt.iv_pointStar = (ImageView) convertView.findViewById(R.id.iv_pointStar);
            convertView.setTag(vt);
        } else {
            vt = (ViewTag) convertView.getTag();
        }
        // Even positions get a white background and odd ones resource 0, which clears it. Both
        // branches set a value because a recycled row may come from a position of the other
        // parity: rows 0 and 2 are white, rows 1 and 3 plain.
        if (position % 2 == 0) {
            convertView.setBackgroundResource(R.color.white);
        } else {
            convertView.setBackgroundResource(0);
        }
        PointStarBean.DataBean.StarBean classBean = classBeans.get(position);
        vt.tv_gradeClass.setText(classBean.getClassname());
        vt.tv_goodNumber.setText(classBean.getJia());
        vt.tv_badNumber.setText(classBean.getJian());
        vt.tv_totalScore.setText(classBean.getSumscore());
        // Comparing from the literal tolerates a null status. Only "1" shows the filled star; any
        // other value, null included, shows the empty one.
        if ("1".equals(classBean.getStatus())){
            vt.iv_pointStar.setImageResource(R.drawable.star_point);
        } else {
            vt.iv_pointStar.setImageResource(R.drawable.star_unpoint);
        }
        return convertView;
    }

    /**
     * Caches the five child views of item_point_star, so a recycled row is rebound without
     * findViewById.
     */
    private class ViewTag{
        private TextView tv_gradeClass;
        private TextView tv_goodNumber;
        private TextView tv_badNumber;
        private TextView tv_totalScore;
        private ImageView iv_pointStar;
    }
}
