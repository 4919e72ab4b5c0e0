/*
 * Fills each video row through the CommonAdapter convert hook with a VideosBean's title and
 * description, plus an optional update time and an optional picture.
 */
package cn.ixsario.zhxy.adapter;

import android.content.Context;
import android.util.Log;

import cn.hhh.commonlib.utils.ImgLoadUtil;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.bean.VideoListEntity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LocaVideoAdapter extends CommonAdapter<VideoListEntity.DataBean.VideosBean>{

    public LocaVideoAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, VideoListEntity.DataBean.VideosBean t) {
        holder.setText(R.id.study_title,t.getTitle());
        holder.setText(R.id.study_content,t.getDescript());
        // updatime is a millisecond timestamp in string form, formatted as "yyyy-MM-dd HH:mm" in
        // local time. When it is null or empty, study_times keeps what the recycled row showed.
        if (t.getUpdatime()!=null&&!t.getUpdatime().equals("")){
            Long time=Long.valueOf(t.getUpdatime());
            Date nowTime=new Date(time);
            SimpleDateFormat sdFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String retStrFormatNowDate = sdFormatter.format(nowTime);
            Log.e("studyTime",retStrFormatNowDate);
            holder.setText(R.id.study_times,retStrFormatNowDate);
        }
        // The picture is loaded into the view returned by holder.setImageResource. An empty
        // picture string skips the load.
        if (!t.getPicture().equals("")){
            ImgLoadUtil.load(mContext,t.getPicture(),holder.setImageResource(R.id.studt_Iv));
        }
    }
}
