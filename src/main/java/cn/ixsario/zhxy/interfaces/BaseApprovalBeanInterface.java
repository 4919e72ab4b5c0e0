/*
 * Getters an implementing bean supplies: six strings plus an int type and an int color.
 */
package cn.ixsario.zhxy.interfaces;

public interface BaseApprovalBeanInterface
{
    String getId();
    String getName();
    String getAgree();
    int getType();
    int getColor();
    String getTime();
    String getAgreeCode();
    String getIcon();
}
