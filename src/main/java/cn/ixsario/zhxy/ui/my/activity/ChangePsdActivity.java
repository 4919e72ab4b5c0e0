package cn.ixsario.zhxy.ui.my.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.hhh.commonlib.manager.SPManager;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.base.BaseActivity;
import cn.ixsario.zhxy.bean.BaseJson;
import cn.ixsario.zhxy.http.old.HttpClientUtil;
import cn.ixsario.zhxy.utils.GsonUtils;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/*修改密码*/
public class ChangePsdActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_changepsdback;
    private RelativeLayout ll_changepsdfinish;
    private EditText et_oldpsd;
    private EditText et_newpsd;
    private EditText et_newpsdagain;
    private String oldpsd;
    private String newpsd;
    private String newpsdagain;
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_changeword);
        token = SPManager.getString("token", "");
        initView();
    }

    private void initView() {
        ll_changepsdback = (LinearLayout) findView(R.id.ll_changepsdback);
        ll_changepsdfinish = (RelativeLayout) findView(R.id.ll_changepsdfinish);
        et_oldpsd = (EditText) findView(R.id.et_oldpsd);
        et_newpsd = (EditText) findView(R.id.et_newpsd);
        et_newpsdagain = (EditText) findView(R.id.et_newpsdagain);

        ll_changepsdback.setOnClickListener(this);
        ll_changepsdfinish.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_changepsdfinish:
                // Values are trimmed before validation, so leading or trailing spaces never reach
                // the server.
                oldpsd = et_oldpsd.getText().toString().trim();
                newpsd = et_newpsd.getText().toString().trim();
                newpsdagain = et_newpsdagain.getText().toString().trim();
                if (isOK(oldpsd, newpsd, newpsdagain)) {
                    savechange(oldpsd, newpsd);
                }
                break;
            case R.id.ll_changepsdback:
                onBackPressed();
                break;
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so at most one toast appears:
     * old, new and repeated password against the filter, then new must differ from old, then new
     * must equal the repeat. Three empty strings pass the filter but fail the old-equals-new test.
     */
    private Boolean isOK(String oldpsd, String newpsd, String newpsdagain) {
        Boolean ok = true;
        String str = stringFilter(oldpsd);
        if (!oldpsd.equals(str)) {
            Toast.makeText(ChangePsdActivity.this, "不能输入非法字符！", Toast.LENGTH_SHORT).show();
            ok = false;
        } else {
            String str1 = stringFilter(newpsd);
            if (!newpsd.equals(str1)) {
                Toast.makeText(ChangePsdActivity.this, "不能输入非法字符！", Toast.LENGTH_SHORT).show();
                ok = false;
            } else {
                String str2 = stringFilter(newpsdagain);
                if (!newpsdagain.equals(str2)) {
                    Toast.makeText(ChangePsdActivity.this, "不能输入非法字符！", Toast.LENGTH_SHORT).show();
                    ok = false;
                } else if (oldpsd.equals(newpsd)) {
                    ok = false;
                    Toast.makeText(ChangePsdActivity.this, "不能和原来的密码一致！", Toast.LENGTH_SHORT).show();

                } else if (!newpsd.equals(newpsdagain)) {
                    ok = false;
                    Toast.makeText(ChangePsdActivity.this, "两次输入的密码不一样！请重新输入", Toast.LENGTH_SHORT).show();
                }
            }
        }


        return ok;

    }

    /**
     * Returns the input with disallowed characters removed and trimmed. Example: "ab c1" becomes
     * "abc1", which differs from the input, so isOK rejects it; "abc1" comes back unchanged and
     * passes. The pattern is compiled on each call.
     */
    public static String stringFilter(String str) throws PatternSyntaxException {
        String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5]"; //清除掉所有特殊字符
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        String rst = m.replaceAll("").trim();
        return rst;
    }

    /*保存修改*/
    private void savechange(final String oldword, String newword) {
        // Unlike the phone screen, a non-200 reply surfaces the server's msg, so the wording the
        // user sees comes from the server.
        HttpClientUtil util = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String result) {
                BaseJson code = null;
                code = GsonUtils.jsonToBean(result, BaseJson.class);
                if (code == null) {
                    Toast.makeText(ChangePsdActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
                } else {
                    if (code.result == 200) {
                        Toast.makeText(ChangePsdActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(ChangePsdActivity.this, code.msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Exceptions here are only printed; the screen stays open with no message.
        try {
            String url = "https://app.example/zhyun_app/app/changePsd.html";
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("token", token);
            map.put("password", oldword);
            map.put("newPassword", newword);
            util.postRequest(url,map);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }
}
