/*
 * Pairs two values of any types in public, mutable fields with no checks.
 */
package cn.ixsario.zhxy.bean;

public class TwoHolderBean<A, B> {
    public A first;
    public B second;
}
