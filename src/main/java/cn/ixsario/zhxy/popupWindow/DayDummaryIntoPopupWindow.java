/*
 * Full-screen chooser with two image buttons, each of which opens DayMarkActivity with a different
 * type entry fetched from the server. initPopupWindow builds the window once and starts the fetch.
 * showPop records, from the anchor view's label, whether the screen is the one labelled "大检查", and
 * the click handler passes that flag on with the chosen entry. Until the fetch fills typeBeanList,
 * the buttons only show a loading toast, and a failed fetch leaves them in that state. The two
 * buttons use the first two entries of the fetched list, for both their images and their extras.
 */
package cn.ixsario.zhxy.popupWindow;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.hhh.commonlib.manager.SPManager;
import cn.hhh.commonlib.utils.ImgLoadUtil;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.bean.AnimalTypeBean;
import cn.ixsario.zhxy.http.old.HttpClientUtil;
import cn.ixsario.zhxy.interfaces.PopupWindowInterface;
import cn.ixsario.zhxy.ui.weekCleaning.activity.DayMarkActivity;
import cn.ixsario.zhxy.utils.GsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DayDummaryIntoPopupWindow implements PopupWindowInterface {
    private PopupWindow popupWindow;
    private Activity activity;
    private ImageView iv_good_into;
    private ImageView iv_bad_into;
    private List<AnimalTypeBean.DataBean.TypeBean> typeBeanList;
    /**
     * Set in showPop. It keeps its previous value, initially 0, when the anchor has no TextView
     * with id tv.
     */
    private int activityType;//1:大检查;0:其他

    public DayDummaryIntoPopupWindow(Activity activity) {
        this.activity = activity;
    }

    @Override
    public PopupWindow initPopupWindow() {
        if (popupWindow != null) {
            return popupWindow;
        }
        // Inflating against the decor view gives the root its layout params without attaching it.
        View popupView = LayoutInflater.from(activity).inflate(R.layout.popup_day_summary_into, (ViewGroup) activity.getWindow().getDecorView(), false);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupView.setFocusable(true);
        popupView.setFocusableInTouchMode(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        FrameLayout root = (FrameLayout) popupView.findViewById(R.id.root);
        iv_good_into = (ImageView) popupView.findViewById(R.id.iv_good_into);
        iv_bad_into = (ImageView) popupView.findViewById(R.id.iv_bad_into);
        ImageView iv_cancelbutton = (ImageView) popupView.findViewById(R.id.iv_cancelbutton);
        // The root gets clicks only where no button handles them, so a tap on the empty area
        // closes the window just as the cancel button does.
        root.setOnClickListener(onClickListener);
        iv_good_into.setOnClickListener(onClickListener);
        iv_bad_into.setOnClickListener(onClickListener);
        iv_cancelbutton.setOnClickListener(onClickListener);
        getType();
        return popupWindow;
    }

    @Override
    public void showPop(View v) {
        // The anchor's TextView with id tv decides activityType: "大检查" gives 1, and any other text
        // gives 0.
        TextView tv = (TextView) v.findViewById(R.id.tv);
        if (tv != null) {
            if ("大检查".equals(tv.getText().toString())) {
                activityType = 1;
            } else {
                activityType = 0;
            }
        }
        // NO_GRAVITY at offset 0, 0 with a MATCH_PARENT window covers the whole screen wherever
        // the anchor sits.
        popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, 0, 0);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.root:
                case R.id.iv_cancelbutton:
                    popupWindow.dismiss();
                    break;
                case R.id.iv_good_into://优
                    // Null until getType's response has been parsed.
                    if (typeBeanList == null) {
                        Toast.makeText(activity, "读取中，请稍后...", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent_good = new Intent(activity, DayMarkActivity.class);
                        // The cast requires the entry to implement Parcelable at runtime; the
                        // activity flag travels with it as a second extra.
                        intent_good.putExtra("typeBean", (Parcelable) typeBeanList.get(0));
                        intent_good.putExtra("activityType", activityType);
                        activity.startActivity(intent_good);
                    }
                    // The window is dismissed whether or not the activity was started.
                    popupWindow.dismiss();
                    break;
                case R.id.iv_bad_into:
                    if (typeBeanList == null) {
                        Toast.makeText(activity, "读取中，请稍后...", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent_bad = new Intent(activity, DayMarkActivity.class);
                        // Same flow as the first button, but with the entry at index 1.
                        intent_bad.putExtra("typeBean", (Parcelable) typeBeanList.get(1));
                        intent_bad.putExtra("activityType", activityType);
                        activity.startActivity(intent_bad);
                    }
                    popupWindow.dismiss();
                    break;
            }
        }
    };

    private void getType() {
        // The callback parses the response. When the data and its list are present, it stores the
        // list and loads the two button images from the purl values of the first two entries;
        // otherwise typeBeanList stays null.
        HttpClientUtil httpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String result) {
                AnimalTypeBean typeBean = GsonUtils.jsonToBean(result, AnimalTypeBean.class);
                if (typeBean != null && typeBean.getData() != null && typeBean.getData().getDatalist() != null) {
                    typeBeanList = typeBean.getData().getDatalist();
                    ImgLoadUtil.load(activity, "http://media.example/" + typeBeanList.get(0).getPurl(), iv_good_into);
                    ImgLoadUtil.load(activity, "http://media.example/" + typeBeanList.get(1).getPurl(), iv_bad_into);
                }
            }
        });
        String url = "https://app.example/zhyun_app/app/weekduty/getAnimalType.html";
        Map<String, String> datas = new HashMap<>();
        // The token saved in SPManager is the only form field sent.
        datas.put("token", SPManager.getString("token", ""));
        try {
            httpClientUtil.postRequest(url, datas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
