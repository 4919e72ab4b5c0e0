/*
 * A public-field reply with a result, a message and a class list. Data and Classes are non-static
 * inner classes, so each one needs an enclosing instance.
 */
package cn.ixsario.zhxy.bean;

import java.util.List;

public class ClassListJson {
    public int result;
    public String msg;
    public Data data;

    public class Data {
        public List<Classes> classes;

        public class Classes {
            public String classname;
            public String campusName;
            public String code;
            public String gradeName;
            public String id;
            public int classSize;

        }
    }
}
