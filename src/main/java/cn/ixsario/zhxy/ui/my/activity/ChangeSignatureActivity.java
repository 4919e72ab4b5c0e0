/*
 * Edits the user's personal signature: a TextWatcher keeps a counter showing how many of 25
 * characters are left, and the finish button posts the text with the stored token. Submission is
 * gated by its own length test in onClick, separate from the counter. On a 200 reply it sets the
 * shared flag MyApplication.isLoad to true and closes; other replies show the server's msg.
 */
package cn.ixsario.zhxy.ui.my.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hhh.commonlib.manager.SPManager;
import cn.ixsario.zhxy.MyApplication;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.base.BaseActivity;
import cn.ixsario.zhxy.bean.BaseJson;
import cn.ixsario.zhxy.http.old.HttpClientUtil;
import cn.ixsario.zhxy.utils.GsonUtils;

import java.util.HashMap;

/**
 * 修改个人签名类
 */
public class ChangeSignatureActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Used only for the on-screen counter; the submit check in onClick uses its own limit of 61,
     * so a 30-character signature shows -5 yet is still sent.
     */
    private int MAX_LENGTH= 25;//定义EditText输入文字最大长度为25
    private int wordlength;
    private LinearLayout ll_signatureback;
    private RelativeLayout rl_signature_finish;
    private TextView et_wordnum;
    private EditText et_changephone_code;
    private String token;
    private String word;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_change_signature);
        token = SPManager.getString("token", "");
        initView();
        initData();
    }

    private void initData() {
    }

    private void initView() {
        ll_signatureback = findView(R.id.ll_signatureback);
        rl_signature_finish = findView(R.id.rl_signature_finish);
        et_changephone_code = findView(R.id.et_changephone_code);
        et_wordnum =  findView(R.id.et_wordnum);
        rl_signature_finish.setOnClickListener(this);
        ll_signatureback.setOnClickListener(this);
        // The watcher runs on every edit, including the first character typed, so the counter is
        // only updated once the text changes.
        et_changephone_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field rather than the callback's CharSequence; both hold the same
                // text. Example: 10 characters typed gives 25 - 10 = 15 on the counter.
                String content = et_changephone_code.getText().toString();
                et_wordnum.setText(String.valueOf(MAX_LENGTH - content.length()));
                wordlength = MAX_LENGTH - content.length();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_signatureback:
                onBackPressed();
                break;
            case R.id.rl_signature_finish:
                // An empty field shows a toast and sends nothing; lengths 1 to 60 are posted
                // untrimmed, so whitespace-only text is sent as-is; 61 or more shows the
                // over-length toast.
                if (et_changephone_code.getText().length()==0){
                    Toast.makeText(this,"您还没有填写信息！",Toast.LENGTH_SHORT).show();
                }else if (et_changephone_code.getText().length()<61){
                    word = et_changephone_code.getText().toString();
                    shumit(word);
                }else {
                    Toast.makeText(this,"输入字符个数超过25，请重新输入！",Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }

    private void shumit(String str){
        // Posts the signature under the key "signature"; the shared isLoad flag is set only on a
        // 200 reply, before the screen closes.
        HttpClientUtil util = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String result) {
                BaseJson code = null;
                code = GsonUtils.jsonToBean(result, BaseJson.class);
                if (code == null) {
                    Toast.makeText(ChangeSignatureActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
                } else {
                    if (code.result == 200) {
                        Toast.makeText(ChangeSignatureActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                        MyApplication.isLoad = true;
                        finish();
                    } else {
                        Toast.makeText(ChangeSignatureActivity.this, code.msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Exceptions while building or posting are only printed; the user sees no message.
        try {
            String url = "https://app.example/zhyun_app/app/changeSignatrue.html";
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("token", token);
            map.put("signature", str);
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
