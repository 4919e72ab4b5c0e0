/*
 * Plain data record for one tree entry. Every field except length and desc carries one of the tree
 * package's marker annotations, matching the role that annotation names, such as id, parent id,
 * label, image or department. The full constructor fills every annotated field but leaves length
 * at 0 and desc at null. The no-argument constructor leaves all fields at their defaults.
 */
package cn.ixsario.zhxy.bean;

import cn.ixsario.zhxy.tree.TreeNodeAddress;
import cn.ixsario.zhxy.tree.TreeNodeAge;
import cn.ixsario.zhxy.tree.TreeNodeBcId;
import cn.ixsario.zhxy.tree.TreeNodeDepname;
import cn.ixsario.zhxy.tree.TreeNodeId;
import cn.ixsario.zhxy.tree.TreeNodeImage;
import cn.ixsario.zhxy.tree.TreeNodeJobTitle;
import cn.ixsario.zhxy.tree.TreeNodeLabel;
import cn.ixsario.zhxy.tree.TreeNodeNick;
import cn.ixsario.zhxy.tree.TreeNodePhone;
import cn.ixsario.zhxy.tree.TreeNodePid;
import cn.ixsario.zhxy.tree.TreeNodeSex;
import cn.ixsario.zhxy.tree.TreeNodeSin;

public class FileBean {
    @TreeNodeId
    private int _id;
    @TreeNodePid
    private int parentId;
    @TreeNodeLabel
    private String name;
    private long length;
    private String desc;

    @TreeNodeSex
    private String sex;
    @TreeNodeSin
    private String sin;
    @TreeNodeImage
    private String image;
    @TreeNodeNick
    private String nick;
    @TreeNodePhone
    private String phone;
    @TreeNodeAge
    private String age;
    //部门
    @TreeNodeDepname
    private String depname;
    @TreeNodeJobTitle
    private String jobTitle;

    @TreeNodeAddress
    private String address;

    @TreeNodeBcId
    private String bcid;

    public FileBean() {
    }

    /**
     * Argument order differs from field order: image comes right after name, before sex and sin.
     * Callers must pass values in this signature's order.
     */
    public FileBean(int _id, int parentId, String name,String image,String sex,String sin,String nick,String phone,String age,String depname,String jobTitle,String address,String bcid) {
        this._id = _id;
        this.parentId = parentId;
        this.name = name;
        this.sex=sex;
        this.sin=sin;
        this.image=image;
        this.nick=nick;
        this.phone=phone;
        this.age=age;
        this.depname=depname;
        this.jobTitle=jobTitle;
        this.address=address;
        this.bcid=bcid;
    }
}
