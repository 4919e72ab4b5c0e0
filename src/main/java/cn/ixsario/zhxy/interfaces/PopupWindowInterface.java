/*
 * Contract for a class that builds its PopupWindow and shows it for a given view.
 */
package cn.ixsario.zhxy.interfaces;

import android.view.View;
import android.widget.PopupWindow;

public interface PopupWindowInterface
{
    PopupWindow initPopupWindow();
    void showPop(View view);
}
