/*
 * Callback that receives the chosen province, city and area as three strings.
 */
package cn.ixsario.zhxy.interfaces;

/**
 *
 * 省市区地址选择事件
 *
 */
public interface OnWheelChoseClickListener {
	void onAddressClick(String province, String city, String area);
}
