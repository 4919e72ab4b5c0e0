/*
 * Renders the fields of one sign-up section and writes what the user enters back into each
 * SignUpItemBean. The field type picks the editor: 0 is a free text box, 1 a choice among the
 * bean's fields, 2 a date from the shared dialog, and 3 a yes or no choice. Typed text is saved
 * when the box loses focus. Choices come back through onPopClick, which stores the value and
 * redraws the list. In history mode each row only shows the stored value and gets no click
 * handling.
 */
package cn.ixsario.zhxy.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.bean.SignUpItemBean;
import cn.ixsario.zhxy.popupWindow.SignUpSelectPopupWindow;
import cn.ixsario.zhxy.utils.DatePickDialogUtil;

import java.util.List;

/**
 * 报名子项
 */
public class SignUpItemAdapter extends BaseAdapter {

    private Activity mActivity;
    private List<SignUpItemBean> beans;
    private DatePickDialogUtil datePickDialog;
    /**
     * When true, rows are read-only.
     */
    private boolean isHistory;

    public SignUpItemAdapter(Activity mActivity, List<SignUpItemBean> beans,
                             DatePickDialogUtil datePickDialog, boolean isHistory) {
        this.beans = beans;
        this.mActivity = mActivity;
        this.datePickDialog = datePickDialog;
        this.isHistory = isHistory;
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewTag vt;
        if (convertView == null) {
            vt = new ViewTag();
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_entry_form, parent, false);
            vt.tv_key = (TextView) convertView.findViewById(R.id.tv_key);
            vt.et_value_import = (EditText) convertView.findViewById(R.id.et_value_import);
            vt.ll_select = (LinearLayout) convertView.findViewById(R.id.ll_select);
            vt.tv_value_select = (TextView) convertView.findViewById(R.id.tv_value_select);
            // The click listener is attached only when a row is first inflated, so isHistory must
            // stay fixed for the life of this adapter.
            if (!isHistory) {
                convertView.setOnClickListener(onClickListener);
            }
            convertView.setTag(vt);
        } else {
            vt = (ViewTag) convertView.getTag();
        }
        vt.tv_key.setText(beans.get(position).getName_text());
        if (isHistory) {
            vt.et_value_import.setVisibility(View.GONE);
            vt.ll_select.setVisibility(View.VISIBLE);
            vt.tv_value_select.setText(beans.get(position).getValue());
        } else {
            // Recycled rows keep their listeners, so the current position is stored in the tag for
            // the focus and click handlers to read when they fire.
            vt.position = position;
            final ViewTag tag = vt;
            // Set again on every bind. It reads tag.position when focus leaves, so the text is
            // saved to whichever row the view shows at that moment.
            vt.et_value_import.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        beans.get(tag.position).setValue(tag.et_value_import.getText().toString());
                    }
                }
            });
            // Each case chooses which of the two value views is visible and what text fills it.
            switch (beans.get(position).getType()) {
                case 0:
                    vt.et_value_import.setVisibility(View.VISIBLE);
                    vt.ll_select.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(beans.get(position).getHint())) {
                        vt.et_value_import.setHint(beans.get(position).getHint());
                    } else {
                        vt.et_value_import.setHint("请输入");
                    }
                    // setText(null) clears any text left over from a recycled row.
                    if (!TextUtils.isEmpty(beans.get(position).getValue())) {
                        vt.et_value_import.setText(beans.get(position).getValue());
                    } else {
                        vt.et_value_import.setText(null);
                    }
                    break;
                case 1:
                    vt.et_value_import.setVisibility(View.GONE);
                    vt.ll_select.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(beans.get(position).getValue())) {
                        vt.tv_value_select.setText(beans.get(position).getValue());
                    } else {
                        vt.tv_value_select.setText("请选择内容");
                    }
                    break;
                case 2:
                    vt.et_value_import.setVisibility(View.GONE);
                    vt.ll_select.setVisibility(View.VISIBLE);
                    // For dates, the hint is shown first and then replaced by the stored value if
                    // there is one.
                    if (!TextUtils.isEmpty(beans.get(position).getHint())) {
                        vt.tv_value_select.setText(beans.get(position).getHint());
                    }
                    if (!TextUtils.isEmpty(beans.get(position).getValue())) {
                        vt.tv_value_select.setText(beans.get(position).getValue());
                    }
                    break;
                case 3:
                    vt.et_value_import.setVisibility(View.GONE);
                    vt.ll_select.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(beans.get(position).getValue())) {
                        vt.tv_value_select.setText(beans.get(position).getValue());
                    } else {
                        vt.tv_value_select.setText("请选择内容");
                    }
                    break;
            }
        }

        return convertView;
    }

    private class ViewTag {
        TextView tv_key;
        EditText et_value_import;
        LinearLayout ll_select;
        TextView tv_value_select;
        int position;
    }

    private SignUpSelectPopupWindow signUpSelectPopupWindow;

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // The tag is the ViewTag set in getView, so its position is the row last bound to this
            // view.
            ViewTag vt = (ViewTag) (v.getTag());
            int position = vt.position;
            switch (beans.get(position).getType()) {
                case 1:
                    // A type 1 row with no fields opens nothing.
                    if (beans.get(position).getFields() != null) {
                        // One popup serves every row. It is built on the first click with that
                        // row's options; later clicks pass the options and position again to
                        // showPop.
                        if (signUpSelectPopupWindow == null) {
                            signUpSelectPopupWindow = new SignUpSelectPopupWindow();
                            signUpSelectPopupWindow.initPopupWindow(mActivity, beans.get(position).getFields());
                            signUpSelectPopupWindow.showPop(vt.tv_value_select, position);
                            signUpSelectPopupWindow.setOnBookTypePopClick(onPopClick);
                        } else {
                            signUpSelectPopupWindow.showPop(vt.tv_value_select,
                                    beans.get(position).getFields(), position);
                        }
                    }
                    break;
                case 2:
                    // The shared dialog receives both the text view and the bean for this row.
                    datePickDialog.dateTimePicKDialog(vt.tv_value_select, beans.get(position));
                    break;
                case 3:
                    // Type 3 uses the same popup instance as type 1, always with the two fixed
                    // options 是 and 否.
                    if (signUpSelectPopupWindow == null) {
                        signUpSelectPopupWindow = new SignUpSelectPopupWindow();
                        signUpSelectPopupWindow.initPopupWindow(mActivity, new String[]{"是", "否"});
                        signUpSelectPopupWindow.setOnBookTypePopClick(onPopClick);
                        signUpSelectPopupWindow.showPop(vt.tv_value_select, position);
                    } else {
                        signUpSelectPopupWindow.showPop(vt.tv_value_select,
                                new String[]{"是", "否"}, position);
                    }
                    break;
            }
        }

    };
    /**
     * 回调
     */
    private SignUpSelectPopupWindow.OnPopClick onPopClick = new SignUpSelectPopupWindow.OnPopClick() {


        @Override
        public void onPopClick(int position, String value) {
            // Indexes beans with the position the popup reports, then redraws the list so the row
            // shows the new value.
            beans.get(position).setValue(value);
            notifyDataSetChanged();
        }
    };

}
