/*
 * Lets the user fill in and submit a new claim for one goods item, passed in the Intent as a
 * Parcelable under "goodBean". init shows the item's campus, name, unit and type, fills the way
 * spinner from the item's allowed way, and tracks the proxy radio group in isLead. submitApply
 * checks number, purpose and, when isLead is set, the proxy name. It then posts these with the
 * item's id and name, and a result of 200 closes the screen.
 */
package cn.ixsario.zhxy.ui.logistics.activity;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import cn.hhh.commonlib.http.GsonRequest;
import cn.hhh.commonlib.http.HttpListener;
import cn.hhh.commonlib.http.ObjectResponse;
import cn.hhh.commonlib.manager.SPManager;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.base.BaseActivity;
import cn.ixsario.zhxy.bean.BaseBean;
import cn.ixsario.zhxy.bean.GoodsApplyBean;

public class ApplyAFormActivity extends BaseActivity {
    private View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.ll_return:
                    finish();
                    break ;
                case R.id.bt_submit:
                    submitApply();
                    break ;
                default:break ;
            }
        }
    };
    private TextView tv_campus;
    private TextView tv_name;
    private TextView tv_specifications;
    private TextView tv_type;
    private Spinner sp_way;
    private EditText et_number;
    private EditText et_use;
    private RadioGroup rg_collect;
    private EditText et_collect;
    private Button bt_submit;
    private GoodsApplyBean.DataBean.GoodsBean goodsBean;
    /**
     * True only after the "yes" radio is checked; it starts false, so the proxy name is neither
     * required nor sent until then.
     */
    private boolean isLead;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_apply);
        init();
    }

    private void init() {
        // The launching screen must put this extra, because init reads its fields straight away.
        goodsBean = getIntent().getParcelableExtra("goodBean");
        ((TextView)findViewById(R.id.tv_title)).setText("申领");
        findView(R.id.ll_return).setOnClickListener(onClickListener);
        tv_campus = (TextView) findView(R.id.tv_campus);
        tv_name = (TextView) findView(R.id.tv_name);
        tv_specifications = (TextView) findView(R.id.tv_specifications);
        tv_type = (TextView) findView(R.id.tv_type);
        sp_way = (Spinner) findView(R.id.sp_way);
        et_number = (EditText) findView(R.id.et_number);
        et_use = (EditText) findView(R.id.et_use);
        rg_collect = (RadioGroup) findView(R.id.rg_collect);
        et_collect = (EditText) findView(R.id.et_collect);
        bt_submit = (Button) findView(R.id.bt_submit);
        bt_submit.setOnClickListener(onClickListener);

        tv_campus.setText(goodsBean.getCampusName());
        tv_name.setText(goodsBean.getGoodsName());
        tv_specifications.setText(goodsBean.getUnit());
        // goodsType is a string here; any value other than "1" or "2" leaves the type text unset.
        switch (goodsBean.getGoodsType()){
            case "1":
                tv_type.setText("易耗品");
                break ;
            case "2":
                tv_type.setText("非易耗品");
                break ;
            default:break ;
        }
        setApplyWay();

        // Keeps isLead and the visibility of the proxy-name field in step with the radio choice.
        rg_collect.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
                switch (checkedId){
                    case R.id.rb_true:
                        et_collect.setVisibility(View.VISIBLE);
                        isLead = true;
                        break ;
                    case R.id.rb_false:
                        et_collect.setVisibility(View.GONE);
                        isLead = false;
                        break ;
                    default:break ;
                }
            }
        });

    }

    private void setApplyWay(){
        String wayArr[] ;
        // Way "1" offers only claim and "2" only lend; any other value offers both, claim first.
        switch (goodsBean.getWay()){
            case "1":
                wayArr = new String[]{"领取"};
                break ;
            case "2":
                wayArr = new String[]{"出借"} ;
                break ;
            default:
                wayArr = new String[]{"领取","出借"};
                break ;
        }
        ArrayAdapter<String> campusAdapter = new ArrayAdapter<>(ApplyAFormActivity.this, android.R.layout.simple_spinner_item, wayArr);
        sp_way.setAdapter(campusAdapter);
    }

    private void submitApply(){
        String number = et_number.getText().toString();
        String purpose = et_use.getText().toString();
        String lead = et_collect.getText().toString();
        // Checks run in order and stop at the first empty field; number is only checked for
        // emptiness and is sent as the typed text.
        if (TextUtils.isEmpty(number)){
            showToast("请输入数量");
        }else if (TextUtils.isEmpty(purpose)){
            showToast("请输入用途");
        }else if (isLead&&TextUtils.isEmpty(lead)){
            showToast("请输入代领人");
        }else {
            GsonRequest<BaseBean> gsonRequest = new GsonRequest<>("https://app.campus.example/zhyun_app/app/goods/goodsApply.html",
                    1, BaseBean.class);
            gsonRequest.add("token",SPManager.getString("token",""));
            gsonRequest.add("goodsId",goodsBean.getGoodsId());
            gsonRequest.add("goodsName",goodsBean.getGoodsName());
            // For way "3", the spinner index is mapped to a code: index 0 (claim) sends 1 and
            // index 1 (lend) sends 2; ways "1" and "2" send their own fixed code.
            switch (goodsBean.getWay()){
                case "1":
                    gsonRequest.add("applyWay",1);
                    break ;
                case "2":
                    gsonRequest.add("applyWay",2);
                    break ;
                case "3":
                    gsonRequest.add("applyWay",sp_way.getSelectedItemPosition()+1);
                    break ;
                default:break ;
            }
            gsonRequest.add("number",number);
            gsonRequest.add("purpose",purpose);
            // isLead is sent as 1 or 0, and the lead name is added only when it is 1.
            gsonRequest.add("isLead",isLead?1:0);
            if(isLead){
                gsonRequest.add("lead",lead);
            }
            addRequest(1, gsonRequest, new HttpListener<BaseBean>() {
                @Override
                public void onSucceed(int what, ObjectResponse<BaseBean> response) {
                    // Only result 200 counts as success; a bad result and a transport failure show
                    // the same failure toast.
                    if (response.get() != null&&200==response.get().getResult()) {
                        showToast("提交成功");
                        finish();
                    } else {
                        showToast("提交失败");
                    }
                }

                @Override
                public void onFailed(int what, ObjectResponse<BaseBean> response) {
                    showToast("提交失败");
                }
            }, true, true);
        }
    }

}
