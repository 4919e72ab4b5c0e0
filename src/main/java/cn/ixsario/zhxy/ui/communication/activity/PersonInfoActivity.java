/*
 * Reads every profile value from intent extras, whichever way they arrived. When no "Name" extra
 * is given, getPerson fetches the profile and writes it back into the same intent. After that,
 * show() and the click handlers work the same as for a contact passed in from the directory. Chat
 * and call buttons appear only when a BcId or a phone number is present.
 */
package cn.ixsario.zhxy.ui.communication.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.hhh.commonlib.manager.SPManager;
import cn.hhh.commonlib.utils.ImgLoadUtil;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.base.BaseActivity;
import cn.ixsario.zhxy.bean.BaseBean;
import cn.ixsario.zhxy.bean.ContactsInfoBean;
import cn.ixsario.zhxy.http.old.HttpClientUtil;
import cn.ixsario.zhxy.mi.MIInit;
import cn.ixsario.zhxy.utils.GsonUtils;
import cn.ixsario.zhxy.view.TitleBar;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * 看其他人名片。通讯录带来全部资料；只带 BcId（群信息、单聊）或 userId（朋友圈）时向服务器取。
 * 发消息进入单聊（从单聊来的 P2P="p2p" 则直接回去），有电话时可拨号；TA的说说按 userId（没有时按 BcId）打开。
 */
public class PersonInfoActivity extends BaseActivity implements View.OnClickListener {
    private ImageView head;
    private TextView name;
    private TextView signature;
    private TextView info;
    private View chat;
    private View call;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_info);
        TitleBar titleBar = findView(R.id.person_titleBar);
        titleBar.setBack(this);
        titleBar.setTitle("详细资料");
        head = findView(R.id.person_head);
        name = findView(R.id.person_name);
        signature = findView(R.id.person_signature);
        info = findView(R.id.person_info);
        chat = findView(R.id.person_chat);
        call = findView(R.id.person_call);
        chat.setOnClickListener(this);
        call.setOnClickListener(this);
        findView(R.id.person_posts).setOnClickListener(this);
        // show() still runs at once, so a profile to be fetched first shows whatever extras came,
        // then fills in when the reply arrives.
        if (getIntent().getStringExtra("Name") == null) {
            getPerson();
        }
        show();
    }

    private void show() {
        Intent intent = getIntent();
        name.setText(intent.getStringExtra("Name"));
        signature.setText(intent.getStringExtra("Signature"));
        ImgLoadUtil.load(this, intent.getStringExtra("Head"), head);
        String sex = null;
        // Sex arrives as a code: "1" shows 男, "2" shows 女, anything else leaves the row out.
        if ("1".equals(intent.getStringExtra("Sex"))) {
            sex = "男";
        } else if ("2".equals(intent.getStringExtra("Sex"))) {
            sex = "女";
        }
        StringBuilder rows = new StringBuilder();
        addRow(rows, "昵称", intent.getStringExtra("Nick"));
        addRow(rows, "性别", sex);
        addRow(rows, "年龄", intent.getStringExtra("Age"));
        addRow(rows, "电话", intent.getStringExtra("Phone"));
        addRow(rows, "部门", intent.getStringExtra("Depname"));
        addRow(rows, "职务", intent.getStringExtra("JobTitle"));
        addRow(rows, "地址", intent.getStringExtra("Address"));
        // Only non-empty fields become rows, and trim drops the final newline: Age "20" with
        // everything else empty gives the single line 年龄：20.
        info.setText(rows.toString().trim());
        // Buttons follow the data, so re-running show after a fetch can reveal chat or call once
        // BcId or Phone arrive.
        chat.setVisibility(TextUtils.isEmpty(intent.getStringExtra("BcId")) ? View.GONE : View.VISIBLE);
        call.setVisibility(TextUtils.isEmpty(intent.getStringExtra("Phone")) ? View.GONE : View.VISIBLE);
    }

    /** 有内容的资料加一行 */
    private void addRow(StringBuilder rows, String label, String value) {
        if (!TextUtils.isEmpty(value)) {
            rows.append(label).append("：").append(value).append("\n");
        }
    }

    /** 按 BcId 或 userId 取资料，放进 intent 后重新显示 */
    private void getPerson() {
        HttpClientUtil util = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String result) {
                // The reply may come after the user has left; nothing is shown then.
                if (isFinishing()) {
                    return;
                }
                BaseBean<ContactsInfoBean> bean = GsonUtils.jsonToBean(result, new TypeToken<BaseBean<ContactsInfoBean>>() {}.getType());
                // A null result means the request itself failed; a parsed reply without data shows
                // the server's msg, or a parse-error text when it has none.
                if (result == null) {
                    showToast("请检查网络");
                } else if (bean == null || bean.getData() == null) {
                    showToast(bean == null || bean.getMsg() == null ? "数据解析错误" : bean.getMsg());
                } else {
                    ContactsInfoBean p = bean.getData();
                    // Storing the profile as extras lets the click handlers use the fetched BcId
                    // and phone; the department row is filled from departId.
                    getIntent().putExtra("Name", p.getName()).putExtra("Head", p.getHead()).putExtra("Sex", p.getSex())
                            .putExtra("Signature", p.getSignature()).putExtra("Nick", p.getNick()).putExtra("Phone", p.getPhone())
                            .putExtra("Age", p.getAge()).putExtra("Depname", p.getDepartId()).putExtra("JobTitle", p.getJobTitle())
                            .putExtra("Address", p.getAddress()).putExtra("BcId", p.getBcId());
                    show();
                }
            }
        });
        Map<String, String> map = new HashMap<>();
        map.put("token", SPManager.getString("token", null));
        // Both ids are sent as given; whichever the caller supplied identifies the person.
        map.put("bcId", getIntent().getStringExtra("BcId"));
        map.put("userId", getIntent().getStringExtra("userId"));
        util.postRequest("https://school-app.example/zhyun_app/app/getPersonInfo.html", map);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_Back:
                onBackPressed();
                break;
            case R.id.person_chat:
                // Opened from a single chat with this person, so finishing returns to it instead
                // of stacking a second chat screen.
                if ("p2p".equals(getIntent().getStringExtra("P2P"))) {
                    finish();
                } else {
                    startActivity(MIInit.getInstance().mIMKit.getChattingActivityIntent(getIntent().getStringExtra("BcId"), "YOUR_APP_KEY"));
                }
                break;
            case R.id.person_posts:
                String userId = getIntent().getStringExtra("userId");
                startActivity(new Intent(this, TaDynamicActivity.class).putExtra("userId", userId != null ? userId : getIntent().getStringExtra("BcId")));
                break;
            case R.id.person_call:
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getIntent().getStringExtra("Phone"))));
                break;
        }
    }
}
