// Stand-in for the Alibaba IM SDK: a member of a tribe (only used as a type by the app).
package com.alibaba.mobileim.gingko.model.tribe;

public class YWTribeMember {
}
