// Stand-in for the Alibaba IM SDK: contact profiles kept in memory; an account with no nick shows its id.
package com.alibaba.mobileim.contact;

import java.util.HashMap;
import java.util.Map;

public class IYWContactService {
    private final Map<String, IYWContact> profiles = new HashMap<>();

    public IYWContact getContactProfileInfo(String userId, String appKey) {
        IYWContact contact = profiles.get(userId);
        if (contact == null) {
            contact = new IYWContact(userId, appKey, userId);
            profiles.put(userId, contact);
        }
        return contact;
    }
}
