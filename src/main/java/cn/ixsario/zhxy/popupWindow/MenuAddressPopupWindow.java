/*
 * Bottom popup with three linked wheels for choosing an address in three levels, read from
 * AddressInfoDB, where each row's superior field holds its parent's code. The constructor fills
 * the first wheel with the rows whose superior is "1" and then cascades: updateSheng reloads the
 * second wheel from the selected first-level entry, then calls updateShi, which reloads the third
 * wheel from the selected second-level entry. Confirming joins the three selected names, posts
 * them to the server with the stored token through SaveLocal, hands them to the
 * OnWheelChoseClickListener and closes the popup.
 */
package cn.ixsario.zhxy.popupWindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.hhh.commonlib.manager.SPManager;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.bean.AddressInfo;
import cn.ixsario.zhxy.bean.BaseJson;
import cn.ixsario.zhxy.dao.AddressInfoDB;
import cn.ixsario.zhxy.http.old.HttpClientUtil;
import cn.ixsario.zhxy.interfaces.OnWheelChoseClickListener;
import cn.ixsario.zhxy.utils.GsonUtils;
import cn.ixsario.zhxy.view.wheelview.ArrayWheelAdapter;
import cn.ixsario.zhxy.view.wheelview.OnWheelChangedListener;
import cn.ixsario.zhxy.view.wheelview.OnWheelScrollListener;
import cn.ixsario.zhxy.view.wheelview.WheelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MenuAddressPopupWindow extends PopupWindow {
    private View mMenuView;
    private TextView sure_tv;
    private TextView cancle_tv;
    private WheelView mywheelview1;
    private WheelView mywheelview2;
    private WheelView mywheelview3;
    /**
     * Names shown by the three wheels; the wheel adapters wrap these same lists, and updateSheng
     * and updateShi refill them in place.
     */
    private List<String> sheng;
    private List<String> shi;
    private List<String> qu;
    /**
     * True while the matching wheel is being dragged, so changes during a drag are ignored and the
     * dependent wheels reload once, when scrolling finishes.
     */
    private boolean scrolling1 = false;
    private boolean scrolling2 = false;
    private AddressInfoDB addressInfoDB;
    private Context context;
    private ArrayWheelAdapter<String> arrayWheelAdapter1, arrayWheelAdapter2, arrayWheelAdapter3;
    private SPManager sp;
    private String token;
    /**
     * Code of the first-level entry chosen last, set by updateSheng and used by updateShi to tell
     * apart second-level entries with the same name under different parents.
     */
    private String shengCode;

    public MenuAddressPopupWindow(Activity context, final OnWheelChoseClickListener onWheelChoseClickListener) {
        super(context);
        this.context = context;
        // Read once here and sent by SaveLocal, so a token changed later is not seen by this
        // instance.
        token = SPManager.getString("token", "");
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.address_chose, null);
        sheng = new ArrayList<>();
        shi = new ArrayList<>();
        qu = new ArrayList<>();
        mywheelview1 = (WheelView) mMenuView.findViewById(R.id.mywheelview1);
        mywheelview2 = (WheelView) mMenuView.findViewById(R.id.mywheelview2);
        mywheelview3 = (WheelView) mMenuView.findViewById(R.id.mywheelview3);
        cancle_tv = (TextView) mMenuView.findViewById(R.id.cancle_tv);
        sure_tv = (TextView) mMenuView.findViewById(R.id.sure_tv);

        cancle_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        sure_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sheng2 = "";
                String shi2 = "";
                String qu2 = "";
                // Each wheel index is checked against its list, and an out-of-range or empty level
                // becomes an empty string. Example: names A and B with an empty third list give
                // the address "A B " with a trailing space.
                if (sheng.size() > mywheelview1.getCurrentItem()) {
                    sheng2 = sheng.get(mywheelview1.getCurrentItem());
                }
                if (shi.size() > mywheelview2.getCurrentItem()) {
                    shi2 = shi.get(mywheelview2.getCurrentItem());
                }
                if (qu.size() > mywheelview3.getCurrentItem()) {
                    qu2 = qu.get(mywheelview3.getCurrentItem());
                }
                // The server request goes first; exceptions from it are caught inside SaveLocal,
                // so the listener is still called and the popup still closes.
                SaveLocal(sheng2 + " " + shi2 + " " + qu2);
                onWheelChoseClickListener.onAddressClick(sheng2, shi2, qu2);
                dismiss();
            }
        });

        // Must come after the wheel views are looked up, because the cascade in initDate sets
        // adapters on the second and third wheels; it also fills sheng before the first wheel's
        // adapter wraps it.
        initDate();
        arrayWheelAdapter1 = new ArrayWheelAdapter<>(context, sheng);
        mywheelview1.setViewAdapter(arrayWheelAdapter1);
        mywheelview1.setVisibleItems(3);

        mywheelview2.setVisibleItems(3);
        mywheelview3.setVisibleItems(3);

        mywheelview1.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Changes that happen outside a drag update the next level at once.
                if (!scrolling1) {
                    updateSheng(shi, qu, newValue);
                }
            }
        });

        mywheelview1.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
                scrolling1 = true;
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                scrolling1 = false;
                // Uses the settled item, since changes reported during the drag were skipped.
                updateSheng(shi, qu, mywheelview1.getCurrentItem());
            }
        });

        mywheelview2.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (!scrolling2) {
                    updateShi(shi, qu, newValue);
                }
            }
        });

        mywheelview2.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
                scrolling2 = true;
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                scrolling2 = false;
                updateShi(shi, qu, mywheelview2.getCurrentItem());
            }
        });

        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimBottom);
        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // mMenuView添加OnTouchListener监听，触摸时销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                int height = mMenuView.findViewById(R.id.pop_layout)
                        .getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    private void initDate() {
        addressInfoDB = AddressInfoDB.getInstance(context);
        // Top-level entries are the rows whose superior is "1".
        List<AddressInfo> landDivide = addressInfoDB.queryAddress("superior=?", new String[]{"1"});
        if (landDivide != null) {
            for (AddressInfo l : landDivide) {
                sheng.add(l.getName());
            }
            // The cascade starts only when the query returned a list; otherwise the second and
            // third wheels get no adapters.
            updateSheng(shi, qu, 0);
        }
    }


    private void updateSheng(List<String> shi, List<String> qu, int index) {
        // Rebuilt from scratch on every call; an index past the end of sheng leaves name empty.
        shi.clear();
        String name = "";
        if (index < sheng.size()) {
            name = sheng.get(index);
        }
        String code = null;
        // The code is taken from the first row matching the name alone; if nothing matches, code
        // stays null.
        List<AddressInfo> adress = addressInfoDB.queryAddress("name=?", new String[]{name});
        if (adress != null) {
            for (AddressInfo l : adress) {
                code = l.getCode();
                break;
            }
        }
        shengCode = code;
        List<AddressInfo> shis = addressInfoDB.queryAddress("superior=?", new String[]{code});
        if (shis != null) {
            for (AddressInfo l : shis) {
                shi.add(l.getName());
            }
        }
        this.shi = shi;
        arrayWheelAdapter2 = new ArrayWheelAdapter<>(context, shi);
        mywheelview2.setViewAdapter(arrayWheelAdapter2);
        // Resets the second wheel to its first item and reloads the third level for that item, so
        // the third wheel matches the reset second one.
        mywheelview2.setCurrentItem(0);
        updateShi(shi, qu, 0);
    }


    private void updateShi(List<String> shi, List<String> qu, int index) {
        qu.clear();
        String shiname = "";
        if (index < shi.size()) {
            shiname = shi.get(index);
        }
        String shicode = null;
        // Matches on both name and parent code, so a second-level name that also occurs under
        // another parent resolves to the right row.
        List<AddressInfo> shi2 = addressInfoDB.queryAddress("name=? and superior=?", new String[]{shiname, shengCode});
        if (shi2 != null) {
            for (AddressInfo l : shi2) {
                shicode = l.getCode();
                break;
            }
        }
        // The third level holds the rows whose superior is the code of the chosen second-level
        // entry.
        List<AddressInfo> qus = addressInfoDB.queryAddress("superior=?", new String[]{shicode});
        if (qus != null) {
            for (AddressInfo l : qus) {
                qu.add(l.getName());
            }
        }
        this.qu = qu;
        arrayWheelAdapter3 = new ArrayWheelAdapter<>(context, qu);
        mywheelview3.setViewAdapter(arrayWheelAdapter3);
        mywheelview3.setCurrentItem(0);
    }

    /**
     * 提交修改后的地址到服务器
     */
    private void SaveLocal(String address) {
        // Reports the server reply with a toast: an unparsable reply gives an error message,
        // result 200 gives a success message, and any other result shows the server's own msg.
        HttpClientUtil httpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String result) {
                BaseJson baseJson = GsonUtils.jsonToBean(result, BaseJson.class);
                if (baseJson == null) {
                    Toast.makeText(context, "服务器异常", Toast.LENGTH_SHORT).show();
                } else {
                    if (baseJson.result == 200) {
                        Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, baseJson.msg, Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
        try {
            String url = "https://app.school-platform.example/zhyun_app/app/changeAddress.html";
            HashMap<String, String> params = new HashMap<>();
            // The body carries the token read at construction and the space-joined address.
            params.put("token", token);
            params.put("address", address);
            httpClientUtil.postRequest(url, params);
        } catch (Exception e) {
            // Exceptions thrown while sending are only printed.
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public boolean isShowing() {
        return super.isShowing();
    }
}
