/*
 * Mutable holder for one contact record: twenty-six string fields, each with a plain getter and
 * setter and no checks, so any field may be null and the setters accept any value.
 */
package cn.ixsario.zhxy.bean;

/**
 * 通讯录里一位老师的全部资料（家长通讯录接口逐班给出的每一位）
 */
public class ConstactsInfoEntity {
    /**
     * No constructor is declared, so a new object starts with every field null until a setter runs
     * or something fills the fields directly.
     */
    private String nick;
    private String head;
    private String sex;
    private String signature;
    private String name;
    private String phone;
    /**
     * Text, not a number; parse it before comparing ages or doing arithmetic.
     */
    private String age;
    private String departId;
    private String jobTitle;
    private String address;
    private String bcId;
    private String institutionId;
    /**
     * Times and dates are plain strings in whatever form they were received; comparing them as
     * strings orders them correctly only if that format sorts that way.
     */
    private String createTime;
    private String lastUpdateTime;
    private String modifyPerson;
    private String comment;
    /**
     * id, code and the various Id fields are separate strings, and nothing here links them or
     * checks them against each other.
     */
    private String id;
    private String code;
    private String contact;
    private String password;
    private String custodyType;
    private String classId;
    private String area;
    private String date;
    private String type;
    private String token;

    /**
     * Getters return the stored reference as it is; nothing is derived, trimmed or defaulted.
     */
    public String getNick() { return nick; }
    public String getHead() { return head; }
    public String getSex() { return sex; }
    public String getSignature() { return signature; }
    public String getName() { return name; }
    public String getPhone() { return phone; }
    public String getAge() { return age; }
    public String getDepartId() { return departId; }
    public String getJobTitle() { return jobTitle; }
    public String getAddress() { return address; }
    public String getBcId() { return bcId; }
    public String getInstitutionId() { return institutionId; }
    public String getCreateTime() { return createTime; }
    public String getLastUpdateTime() { return lastUpdateTime; }
    public String getModifyPerson() { return modifyPerson; }
    public String getComment() { return comment; }
    public String getId() { return id; }
    public String getCode() { return code; }
    public String getContact() { return contact; }
    public String getPassword() { return password; }
    public String getCustodyType() { return custodyType; }
    public String getClassId() { return classId; }
    public String getArea() { return area; }
    public String getDate() { return date; }
    public String getType() { return type; }
    public String getToken() { return token; }

    /**
     * Setters overwrite without validation, and passing null clears the field.
     */
    public void setNick(String nick) { this.nick = nick; }
    public void setHead(String head) { this.head = head; }
    public void setSex(String sex) { this.sex = sex; }
    public void setSignature(String signature) { this.signature = signature; }
    public void setName(String name) { this.name = name; }
    public void setPhone(String phone) { this.phone = phone; }
    public void setAge(String age) { this.age = age; }
    public void setDepartId(String departId) { this.departId = departId; }
    public void setJobTitle(String jobTitle) { this.jobTitle = jobTitle; }
    public void setAddress(String address) { this.address = address; }
    public void setBcId(String bcId) { this.bcId = bcId; }
    public void setInstitutionId(String institutionId) { this.institutionId = institutionId; }
    public void setCreateTime(String createTime) { this.createTime = createTime; }
    public void setLastUpdateTime(String lastUpdateTime) { this.lastUpdateTime = lastUpdateTime; }
    public void setModifyPerson(String modifyPerson) { this.modifyPerson = modifyPerson; }
    public void setComment(String comment) { this.comment = comment; }
    public void setId(String id) { this.id = id; }
    public void setCode(String code) { this.code = code; }
    public void setContact(String contact) { this.contact = contact; }
    public void setPassword(String password) { this.password = password; }
    public void setCustodyType(String custodyType) { this.custodyType = custodyType; }
    public void setClassId(String classId) { this.classId = classId; }
    public void setArea(String area) { this.area = area; }
    public void setDate(String date) { this.date = date; }
    public void setType(String type) { this.type = type; }
    public void setToken(String token) { this.token = token; }
}
