package cn.ixsario.zhxy.ui.my.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.hhh.commonlib.manager.SPManager;
import cn.hhh.commonlib.utils.ImgLoadUtil;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.adapter.BindStuAdapter;
import cn.ixsario.zhxy.base.BaseActivity;
import cn.ixsario.zhxy.bean.BaseBean;
import cn.ixsario.zhxy.bean.LoginEntity;
import cn.ixsario.zhxy.bean.Userinfo;
import cn.ixsario.zhxy.http.old.HttpClientUtil;
import cn.ixsario.zhxy.interfaces.OnWheelChoseClickListener;
import cn.ixsario.zhxy.popupWindow.MenuAddressPopupWindow;
import cn.ixsario.zhxy.utils.GetPersonInfo;
import cn.ixsario.zhxy.utils.GsonUtils;
import cn.ixsario.zhxy.view.TitleBar;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 账号管理：资料（点签名改签名，点手机号换手机号，点地址在省市区滚轮里选）；家长另有绑定的学生，点一个设为当前（存 ChildId、BindId）
 */
public class AccountManagementActivity extends BaseActivity implements View.OnClickListener {
    private ImageView head;
    private TextView nick, signature, phone, address;
    private BindStuAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_management);
        TitleBar titleBar = findView(R.id.account_titleBar);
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
        if (SPManager.getInt("userType", 0) == 2) {
            adapter = new BindStuAdapter(this, R.layout.item_bind_stu);
            ListView children = findView(R.id.account_children);
            children.setAdapter(adapter);
            children.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    choose(position);
                }
            });
            getChildren();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        new GetPersonInfo(new GetPersonInfo.OnGetPersonInfo() {
            @Override
            public void onGetInfo(Userinfo userinfo) {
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

    private void getChildren() {
        Map<String, String> map = new HashMap<>();
        map.put("token", SPManager.getString("token", ""));
        new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String result) {
                BaseBean<List<LoginEntity.User.ChildBean>> bean = GsonUtils.jsonToBean(result, new TypeToken<BaseBean<List<LoginEntity.User.ChildBean>>>() {}.getType());
                if (bean == null || bean.getData() == null) {
                    showToast("服务器异常");
                    return;
                }
                BindStuAdapter.flag = 0;
                for (int i = 0; i < bean.getData().size(); i++) {
                    if (bean.getData().get(i).id.equals(SPManager.getString("ChildId", ""))) {
                        BindStuAdapter.flag = i;
                    }
                }
                adapter.updateRes(bean.getData());
            }
        }).postRequest("https://app.example/zhyun_app/app/getBindStudents.html", map);
    }

    /** 设为当前学生：孩子的作业、首页等按 ChildId 取，红点按 BindId 取 */
    private void choose(int position) {
        LoginEntity.User.ChildBean child = adapter.getItem(position);
        BindStuAdapter.flag = position;
        SPManager.saveString("ChildId", child.id);
        SPManager.saveString("BindId", child.id);
        adapter.notifyDataSetChanged();
        showToast("当前学生：" + child.name);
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
                        address.setText("地址：" + province + " " + city + " " + area);
                    }
                }).showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                break;
        }
    }
}
