/*
 * Sends form POST requests through the shared CallServer queue and hands the response body to the
 * OnGetResponseData callback given to the constructor, or null when the request fails. postRequest
 * sends only string fields, while postRequestByXUtils first attaches files, opening each file
 * entry's value as a local path.
 */
package cn.ixsario.zhxy.http.old;

import android.support.annotation.NonNull;

import cn.hhh.commonlib.http.CallServer;
import cn.hhh.commonlib.http.GsonRequest;
import cn.hhh.commonlib.http.HttpListener;
import cn.hhh.commonlib.http.ObjectResponse;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

public class HttpClientUtil {
	/**
	 * Both request methods report every result here, on success and on failure alike; it is set
	 * once in the constructor and shared by all requests made through this instance.
	 */
	private OnGetResponseData onGetResponseData;

	/**
	 * 向服务器请求数据，结果通过事件返回
	 * 
	 * @param responseData
	 *            接收请求结果的回调
	 */
	public HttpClientUtil(@NonNull OnGetResponseData responseData) {
		this.onGetResponseData = responseData;
	}

	public void postRequest(String url, Map<String, String> dates) {
        GsonRequest<String> request = new GsonRequest<>(url, 1);
		request.add(dates);
        // The null first argument and the what code 1 go to CallServer unchanged; whichever
        // listener method fires forwards a single value to the callback.
        CallServer.getRequestInstance().add(null, 1, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, ObjectResponse<String> response) {
				onGetResponseData.OnGetData(response.get());
			}

            @Override
            public void onFailed(int what, ObjectResponse<String> response) {
				onGetResponseData.OnGetData(null);
			}
		}, false, false);
	}

    public void postRequestByXUtils(String url, Map<String, String> dates,
                                    Map<String, String> files) {

        GsonRequest<String> request = new GsonRequest<>(url, 1);

		if (files != null) {
			// Each entry maps a form field name to a file path; a null map skips this loop, and an
			// empty one adds no files.
			for (Iterator<Map.Entry<String, String>> it = files.entrySet()
					.iterator(); it.hasNext();) {
                Map.Entry<String, String> item = it.next();
                request.add(item.getKey(), new File(item.getValue()));
			}
		}

		request.add(dates);
        CallServer.getRequestInstance().add(null, 1, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, ObjectResponse<String> response) {
				onGetResponseData.OnGetData(response.get());
			}

            @Override
            public void onFailed(int what, ObjectResponse<String> response) {
				onGetResponseData.OnGetData(null);
			}
		}, false, false);
	}

	/**
	 * 返回数据的事件
	 */
	public interface OnGetResponseData {
		/**
		 * 返回请求到的数据
		 * 
		 * @param data
		 *            服务器返回的数据，失败时为null
		 */
		void OnGetData(String data);
	}
}
