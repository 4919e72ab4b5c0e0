package cn.hhh.commonlib.base;

import android.app.Service;

/**
 * Service 基类
 */
public abstract class BaseService extends Service {
}
