/*
 * Shows the signed-in user's profile header and links to the user's personal screens. init fills
 * the avatar, blurred background, nickname and signature from values stored in SPManager, and uses
 * the bundled icon when no avatar is stored. onResume fetches fresh profile data only while
 * MyApplication.isLoad is set, then clears that flag so later resumes keep what is displayed. A
 * shared click listener maps each tappable view to its activity and plays a slide animation after
 * the tap.
 */
package cn.ixsario.zhxy.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.hhh.commonlib.manager.SPManager;
import cn.hhh.commonlib.utils.ImgLoadUtil;
import cn.ixsario.zhxy.MyApplication;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.bean.Userinfo;
import cn.ixsario.zhxy.ui.my.activity.AccountManagementActivity;
import cn.ixsario.zhxy.ui.my.activity.CollectActivity;
import cn.ixsario.zhxy.ui.my.activity.FriendCircleActivity;
import cn.ixsario.zhxy.ui.my.activity.MyalbumActivity;
import cn.ixsario.zhxy.ui.my.activity.SettingActivity;
import cn.ixsario.zhxy.utils.GetPersonInfo;
import cn.ixsario.zhxy.view.CircleImageView;

import com.bumptech.glide.Glide;

public class MyFragment extends Fragment {
    private ImageView iv_icon_circle;
    private ImageView iv_icon_gs;
    private TextView tv_name;
    private TextView tv_signature;
    private TextView tv_friends_circle;
    private TextView tv_collection;
    private TextView tv_album;
    private TextView tv_setting;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my, container, false);
        iv_icon_circle = (ImageView) rootView.findViewById(R.id.iv_icon_circle);
        iv_icon_gs = (ImageView) rootView.findViewById(R.id.iv_icon_gs);
        tv_name = (TextView) rootView.findViewById(R.id.tv_name);
        tv_signature = (TextView) rootView.findViewById(R.id.tv_signature);
        tv_friends_circle = (TextView) rootView.findViewById(R.id.tv_friends_circle);
        tv_collection = (TextView) rootView.findViewById(R.id.tv_collection);
        tv_album = (TextView) rootView.findViewById(R.id.tv_album);
        tv_setting = (TextView) rootView.findViewById(R.id.tv_setting);
        // All six tappable views share one listener, which chooses what to do by view id.
        tv_friends_circle.setOnClickListener(onClickListener);
        tv_collection.setOnClickListener(onClickListener);
        tv_album.setOnClickListener(onClickListener);
        tv_setting.setOnClickListener(onClickListener);
        tv_name.setOnClickListener(onClickListener);
        iv_icon_circle.setOnClickListener(onClickListener);

        init();
        return rootView;
    }

    /**
     * The layout must supply a CircleImageView for iv_icon_circle; both of its borders are set to
     * zero width.
     */
    private void init() {
        ((CircleImageView) iv_icon_circle).setFirstBorderWidth(0);
        ((CircleImageView) iv_icon_circle).setSecondBorderWidth(0);

        // With no stored avatar the bundled icon serves as both the round avatar and the blurred
        // background; otherwise the stored value is passed to ImgLoadUtil for both.
        String head = SPManager.getString("user_icon", null);
        if (head == null) {
            Glide.with(this).load(Integer.valueOf(R.drawable.icon)).into(iv_icon_circle);
            ImgLoadUtil.loadGaussianBlur(getActivity(), Integer.valueOf(R.drawable.icon), iv_icon_gs);
        } else {
            ImgLoadUtil.load(this, head, iv_icon_circle);
            ImgLoadUtil.loadGaussianBlur(getActivity(), head, iv_icon_gs);
        }
        // Stored values are shown right away, before any network refresh in onResume replaces
        // them.
        tv_name.setText(SPManager.getString("NickName", null));
        tv_signature.setText(SPManager.getString("signature", null));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared right after the request starts, whether or not the fetch succeeds,
        // so only the first resume after it is set triggers a fetch.
        if (MyApplication.isLoad) {
            GetPersonInfo getPersonInfo = new GetPersonInfo(new GetPersonInfo.OnGetPersonInfo() {
                @Override
                public void onGetInfo(Userinfo userinfo) {
                    // A null result keeps the values that init loaded from storage.
                    if (userinfo == null) {
                        return;
                    }
                    tv_name.setText(userinfo.data.nick);
                    tv_signature.setText(userinfo.data.signature);
                    // Server values replace the displayed name, signature, avatar and blurred
                    // background together.
                    ImgLoadUtil.load(MyFragment.this, userinfo.data.head, iv_icon_circle);
                    ImgLoadUtil.loadGaussianBlur(getActivity(), userinfo.data.head, iv_icon_gs);
                }
            });
            getPersonInfo.getAndSavePersonInfo();
            MyApplication.isLoad = false;
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // tv_name falls through to the iv_icon_circle case, so tapping either one opens
                // account management.
                case R.id.tv_name:
                case R.id.iv_icon_circle:
                    Intent intent = new Intent(getActivity(), AccountManagementActivity.class);
                    startActivity(intent);
                    break;
                case R.id.tv_album:
                    intent = new Intent(getActivity(), MyalbumActivity.class);
                    startActivity(intent);
                    break;
                case R.id.tv_friends_circle:
                    intent = new Intent(getActivity(), FriendCircleActivity.class);
                    startActivity(intent);
                    break;
                case R.id.tv_collection:
                    intent = new Intent(getActivity(), CollectActivity.class);
                    startActivity(intent);
                    break;
                case R.id.tv_setting:
                    intent = new Intent(getActivity(), SettingActivity.class);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
            // Runs after the switch, so every tap, including one that reaches the default case,
            // plays the slide-left transition.
            getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
        }
    };
}
