/*
 * Builds and holds the description of a sign-up form: section titles, a flat list of item
 * descriptors, offsets into that list, and urls. initDefaultValue fills titles, items and offsets
 * from parallel arrays that share the same index for the same item. getValue then copies values
 * into those items from another object by calling its getters through reflection, and it also
 * copies that object's urls. initDefaultValue (or setSignUpItems) must run before getValue,
 * because getValue walks signUpItems.
 */
package cn.ixsario.zhxy.bean;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

public class SignUpFormBean  {

    /**
     * Section titles; initDefaultValue stores five, matched by the six offsets in split.
     */
    private String[] headName;

    private String id;

    private ArrayList<SignUpItemBean> signUpItems;

    private int[] split;

    /**
     * Changed only by setUrls, including the call from getValue that reads the source object's
     * getUrls.
     */
    private String[] urls;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String[] getHeadName() {
        return headName;
    }

    public void setHeadName(String[] headName) {
        this.headName = headName;
    }

    public ArrayList<SignUpItemBean> getSignUpItems() {
        return signUpItems;
    }

    public void setSignUpItems(ArrayList<SignUpItemBean> signUpItems) {
        this.signUpItems = signUpItems;
    }

    public int[] getSplit() {
        return split;
    }

    public void setSplit(int[] split) {
        this.split = split;
    }

    public String[] getUrls() {
        return urls;
    }

    public void setUrls(String[] urls) {
        this.urls = urls;
    }

    /**
     * Builds the 49 default items from parallel arrays indexed by position, so index i in every
     * array describes the same item. Inserting a field means inserting into every array and
     * shifting each hard-coded index below.
     */
    public void initDefaultValue() {
        headName = new String[]{
                "个人信息",
                "房产信息",
                "拆迁家庭子女",
                "家庭信息",
                "扩展信息"
        };
        final String[] name_texts =
                {
                        "姓名", "性别", "民族", "出生年月",
                        "证件类型", "证件编号",
                        "入学方式", "学生类别", "健康状况", "学生户籍", "家庭住址", "邮编",
                        "港澳台侨外", "国籍", "接受过学前教育",
                        "房产地址", "房产取得时间", "合同签订日期", "交房日期", "是否有三证", "是否有发票", "房产持有人姓名", "与学生的关系", "现临时居住地", "有无临时居住地证明", "有无拆迁房产置换合同",
                        "父亲姓名", "母亲姓名", "父亲文化程度", "母亲文化程度", "父亲工作单位", "母亲工作单位", "父亲联系方式", "母亲联系方式", "是否孤儿", "是否残疾", "就读方式",
                        "原就读学校", "原就读年级", "上下学距离", "是否烈士或者优抚子女", "是否需要申请资助", "是否随迁子女", "是否独生子女", "是否享受一补",
                        "上下学交通方式", "是否乘坐公交车", "是否农村留守儿童", "是否进城务工随迁子女"
                };
        final String[] name_keys = new String[]{
                "studentname", "gender", "nation", "birthday",
                "idtype", "idnum",
                "uptype", "studenttype", "health", "honors", "address", "postcode",
                "otheraddress", "nationality", "upedu",
                "houseaddress", "housecardtime", "contractdate", "gethouse", "threecard", "iscontract", "houseofman", "andstudent", "temporaryaddress", "temporarycard", "ischange",
                "fathername", "mothername", "faedulevels", "moedulevels", "faworkplace", "moworkplace", "fatherphone", "motherphone", "orphon", "isability", "studyway",
                "beforeschool", "beforegrade", "distance", "martychild", "suppor", "follow", "onlychild", "onesupply",
                "transportation", "schoolcar", "homechildren", "workfollow"
        };

        // Each code is passed to setType unchanged. Every item coded 1 is exactly one that
        // receives a choice list in fieldses, and all other items keep null fields.
        final int[] types = new int[]{
                0, 1, 0, 2,
                1, 0,
                1, 1, 1, 0, 0, 0,
                3, 0, 3,
                0, 2, 2, 2, 3, 3, 0, 1, 0, 1, 1,
                0, 0, 1, 1, 0, 0, 0, 0, 3, 3, 1,
                0, 0, 1, 3, 3, 3, 3, 3,
                0, 3, 3, 3
        };
        // Arrays sized by name_texts.length start with every entry null, so only the indices set
        // below get a rule, hint, value or choice list. Index 5 is idnum, and 32 and 33 are
        // fatherphone and motherphone.
        final RegexExist[] regexExists = new RegexExist[name_texts.length];
        // Accepts 15 or 18 characters: 14 or 17 digits, then a final digit or x/X, e.g. seventeen
        // digits followed by X.
        regexExists[5] = new RegexExist(4, "身份证", "^(\\d{14}|\\d{17})(\\d|[xX])$");
        // One instance is shared by both phone items. The pattern wants 11 digits starting with 1,
        // e.g. 13812345678 matches, while a number starting 154 does not.
        regexExists[32] = regexExists[33] = new RegexExist(-1, null, "^1(3[0-9]|4[0-9]|5[0-35-9]|7[0-9]|8[0-9]|9[0-9])\\d{8}$");
        String[] hints = new String[name_texts.length];
        hints[0] = "输入真实姓名";
        hints[13] = "请输入国籍";
        String[] values = new String[name_texts.length];
        // Nationality is the only item with a preset value.
        values[13] = "中华人民共和国";
        final String[][] fieldses = new String[name_texts.length][];
        fieldses[1] = new String[]{"男", "女"};
        fieldses[4] = new String[]{"身份证", "户口簿", "护照"};
        fieldses[6] = new String[]{"施教区内", "插班生", "借读", "转学"};
        fieldses[7] = new String[]{"普通学生", "其他"};
        fieldses[8] = new String[]{"健康", "其他"};
        fieldses[22] = new String[]{"父亲", "母亲", "其他"};
        // One array object backs items 24 and 25, and educationLevels backs 28 and 29, so changing
        // one item's choice array in place changes its twin.
        String[] isHave = new String[]{"有", "无"};
        fieldses[24] = isHave;
        fieldses[25] = isHave;
        String[] educationLevels = new String[]{"博士后", "博士", "硕士", "本科", "专科", "高中", "中专", "初中", "小学", "文盲"};
        fieldses[28] = educationLevels;
        fieldses[29] = educationLevels;
        fieldses[36] = new String[]{"走读", "住校"};
        fieldses[39] = new String[]{"1km内", "1~2km", "2~3km内", "3~5km内", "5km以上"};
        signUpItems = new ArrayList<>();
        // Bounded by types.length, so every parallel array must be at least that long. Every item
        // is marked as needed.
        for (int i = 0; i < types.length; i++) {
            SignUpItemBean signUpItem = new SignUpItemBean();
            signUpItem.setName_text(name_texts[i]);
            signUpItem.setName_key(name_keys[i]);
            signUpItem.setHint(hints[i]);
            signUpItem.setValue(values[i]);
            signUpItem.setFields(fieldses[i]);
            signUpItem.setType(types[i]);
            signUpItem.setNeed(true);
            signUpItem.setRegex(regexExists[i]);
            signUpItems.add(signUpItem);
        }
        // Six ascending offsets into signUpItems for the five titles. The first is 0 and the last,
        // 49, equals the item count, so a pair such as 0 and 15 covers indices 0 to 14.
        this.split = new int[]{
                     0,      15,     23,     26,     34,          49
        };
    }

    /**
     * 通过反射调用 bean 中与各项 name_key 对应的 getter，填充各项的值及 urls。
     *
     * @param bean
     */
    public void getValue(Object bean) {
        // If signUpItems is still null, this loop throws before any reflection happens.
        for (SignUpItemBean suib : signUpItems) {
            String key = suib.getName_key();
            // The getter name is the key with its first letter upper-cased, e.g. studentname
            // becomes getStudentname. getMethod only finds public methods, and here only ones with
            // no arguments.
            key = "get" + key.substring(0, 1).toUpperCase() + key.substring(1);
            try {
                // A getter returning null makes toString throw NullPointerException, which is
                // caught below. That item keeps its earlier value, such as the preset nationality.
                String str = bean.getClass().getMethod(key).invoke(bean).toString();
                if (str != null) {
                    suib.setValue(str);
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
        try {
            // The cast needs getUrls to return a String[]. Reflection failures here are printed,
            // and urls stays as it was.
            setUrls((String[]) bean.getClass().getMethod("getUrls").invoke(bean));
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }
}
