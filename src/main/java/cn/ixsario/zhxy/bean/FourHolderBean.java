/*
 * Mutable holder for four values of independent types, in public fields.
 */
package cn.ixsario.zhxy.bean;

public class FourHolderBean<A, B, C, D> {
	public A first;
	public B second;
	public C third;
	public D fourth;
}
