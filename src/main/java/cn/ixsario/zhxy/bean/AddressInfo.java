/*
 * An immutable pair of a code and a name, set once in the constructor and only read afterwards.
 */
package cn.ixsario.zhxy.bean;

/**
 * 本地地址表的一行：编码和名称
 */
public class AddressInfo {
    private String code;
    private String name;

    public AddressInfo(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
