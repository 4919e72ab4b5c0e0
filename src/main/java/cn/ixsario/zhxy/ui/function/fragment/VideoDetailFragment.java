/*
 * Shows one video's details: title, uploader, job title, play count, duration, last update time,
 * description and avatar. Values reach the views in one of two ways. setView only stores them in
 * fields, and initData applies them once the views exist. setViews writes straight into the views,
 * so it works only after initView has run. The update time is parsed as a long and formatted by
 * MD5Utils.refFormatNowDate, and the raw text is shown if parsing fails.
 */
package cn.ixsario.zhxy.ui.function.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.hhh.commonlib.base.BaseFragment;
import cn.hhh.commonlib.utils.ImgLoadUtil;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.utils.MD5Utils;

public class VideoDetailFragment extends BaseFragment {

    private ImageView icon;
    private TextView post,name,subject,onLineNum,time,date,content;
    /**
     * BroadcastNum, Updatime and head start as "" because initData calls equals on them; tag
     * starts as "1" and is never changed here, so initData always applies the stored values.
     */
    private String title="",Uploader,JobTitle,BroadcastNum="",VideoTime,Updatime="",contents="",head="",tag="1";
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            return initView(inflater);
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData(savedInstanceState);
    }

    protected View initView(LayoutInflater inflater) {
        View rootView=inflater.inflate(R.layout.videodetail_item,null);
        icon=(ImageView)findView(rootView,R.id.videoDetail_icon);
        post=(TextView)findView(rootView,R.id.videoDetail_post);
        name=(TextView)findView(rootView,R.id.videoDetail_name);
        subject=(TextView)findView(rootView,R.id.videoDetail_subject);
        onLineNum=(TextView)findView(rootView,R.id.videoDetail_onLineNum);
        time=(TextView)findView(rootView,R.id.videoDetail_time);
        date=(TextView)findView(rootView,R.id.videoDetail_date);
        content=(TextView)findView(rootView,R.id.videoDetail_content);
        return rootView;
    }

    protected void initData(Bundle savedInstanceState) {
        // BroadcastNum, Updatime and head must not be null at this point, since equals is called
        // on each of them.
        if (tag.equals("1")) {
            subject.setText(title);
            name.setText(Uploader);
            post.setText(JobTitle);
            // An empty count shows zero; a count of "12" shows 播放次数:12人.
            if (!BroadcastNum.equals(""))
                onLineNum.setText("播放次数:" + BroadcastNum + "人");
            else onLineNum.setText("播放次数:0人");
            time.setText("时长:" + VideoTime);
            if (!Updatime.equals("")) {
                try {
                    // Long.valueOf throws on non-numeric text, and the catch then shows the stored
                    // string unchanged.
                    date.setText("最后更新：" + MD5Utils.refFormatNowDate(Long.valueOf(Updatime)));
                } catch (Exception e) {
                    e.printStackTrace();
                    date.setText("最后更新：" + Updatime );
                };

            }
            content.setText(contents);
            // The avatar is loaded only when a non-empty address was given; otherwise icon keeps
            // its layout image.
            if (!head.equals("")) {
                ImgLoadUtil.load(getActivity(), head,icon);
            }
        }
    }
    /**
     * 赋值
     * @param title  标题
     * @param Uploader  姓名。
     * @param JobTitle  职称
     * @param BroadcastNum 次数
     * @param VideoTime  时长
     * @param Updatime 最后更新时间
     * @param contents 内容
     * @param head 头像地址
     */
    public void setView(String title,String Uploader,String JobTitle,String BroadcastNum,String VideoTime
            ,String Updatime,String contents,String head){
        // Only stores the values. It must be called before onActivityCreated to be shown; later
        // changes need setViews.
        this.title=title;
        this.Updatime=Updatime;
        this.Uploader=Uploader;
        this.JobTitle=JobTitle;
        this.BroadcastNum=BroadcastNum;
        this.VideoTime=VideoTime;
        this.contents=contents;
        this.head=head;
    }
    public void setViews(String title,String Uploader,String JobTitle,String BroadcastNum,String VideoTime
            ,String Updatime,String contents,String head){
        // Touches the views directly, so it must not be called before initView has assigned them.
        subject.setText(title);
        name.setText(Uploader);
        post.setText(JobTitle);
        if (!BroadcastNum.equals(""))
            onLineNum.setText("播放次数:" + BroadcastNum + "人");
        else onLineNum.setText("播放次数:0人");
        time.setText("时长:" + VideoTime);
        if (!Updatime.equals("")) {
            try {
                date.setText("最后更新：" + MD5Utils.refFormatNowDate(Long.valueOf(Updatime)));
            } catch (Exception e) {
                e.printStackTrace();
                date.setText("最后更新：" + Updatime );
            };

        }
        content.setText(contents);
        if (!head.equals("")) {
            ImgLoadUtil.load(getActivity(), head,icon);
        }
    }
}
