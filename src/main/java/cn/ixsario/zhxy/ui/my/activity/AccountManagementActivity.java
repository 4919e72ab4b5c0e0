package cn.ixsario.zhxy.ui.my.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.hhh.commonlib.utils.ImgLoadUtil;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.base.BaseActivity;
import cn.ixsario.zhxy.bean.Userinfo;
import cn.ixsario.zhxy.interfaces.OnWheelChoseClickListener;
import cn.ixsario.zhxy.popupWindow.MenuAddressPopupWindow;
import cn.ixsario.zhxy.utils.GetPersonInfo;
import cn.ixsario.zhxy.view.TitleBar;

/**
 * 账号管理：资料（点签名改签名，点手机号换手机号，点地址在省市区滚轮里选）
 */
public class AccountManagementActivity extends BaseActivity implements View.OnClickListener {
    private ImageView head;
    private TextView nick, signature, phone, address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_management);
        TitleBar titleBar = findView(R.id.account_titleBar);
        // The back view routes through onClick and is matched by R.id.title_Back.
        titleBar.setBack(this);
        titleBar.setTitle("账号管理");
        head = findView(R.id.account_head);
        nick = findView(R.id.account_nick);
        signature = findView(R.id.account_signature);
        phone = findView(R.id.account_phone);
        address = findView(R.id.account_address);
        signature.setOnClickListener(this);
        phone.setOnClickListener(this);
        address.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        new GetPersonInfo(new GetPersonInfo.OnGetPersonInfo() {
            @Override
            public void onGetInfo(Userinfo userinfo) {
                // A null result leaves the previous text in place. Null fields inside data print
                // as "null" through string concatenation.
                if (userinfo != null) {
                    ImgLoadUtil.load(AccountManagementActivity.this, userinfo.data.head, head);
                    nick.setText(userinfo.data.nick);
                    signature.setText("个性签名：" + userinfo.data.signature);
                    phone.setText("手机号：" + userinfo.data.phone);
                    address.setText("地址：" + userinfo.data.address);
                }
            }
        }).getAndSavePersonInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_Back:
                onBackPressed();
                break;
            case R.id.account_signature:
                startActivity(ChangeSignatureActivity.class);
                break;
            case R.id.account_phone:
                startActivity(ChangePhoneActivity.class);
                break;
            case R.id.account_address:
                // 选定即回调（修改请求已发出，结果由弹窗提示）
                new MenuAddressPopupWindow(this, new OnWheelChoseClickListener() {
                    @Override
                    public void onAddressClick(String province, String city, String area) {
                        // Only the label is updated here. The next onResume reloads the stored
                        // address.
                        address.setText("地址：" + province + " " + city + " " + area);
                    }
                }).showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                break;
        }
    }
}
