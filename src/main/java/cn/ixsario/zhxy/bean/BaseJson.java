/*
 * Extends BaseBean with the same type parameter and adds no members.
 */
package cn.ixsario.zhxy.bean;

public class BaseJson<T> extends BaseBean<T> {

}
