// Stand-in for the Alibaba IM SDK: the kit giving the core, login, contacts, conversations and chat UI.
package com.alibaba.mobileim;

import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.conversation.IYWConversationService;

import java.util.HashMap;
import java.util.Map;

public class YWIMKit {
    private final String appKey;
    private final YWIMCore imCore = new YWIMCore();
    private final IYWLoginService loginService = new IYWLoginService(imCore);
    private final IYWContactService contactService = new IYWContactService();
    private final Map<String, IYWConversationService> conversationServices = new HashMap<>();

    YWIMKit(String appKey) {
        this.appKey = appKey;
    }

    public YWIMCore getIMCore() {
        return imCore;
    }

    public IYWLoginService getLoginService() {
        return loginService;
    }

    public IYWContactService getContactService() {
        return contactService;
    }

    /** Conversations are kept per signed-in account. */
    public IYWConversationService getConversationService() {
        IYWConversationService service = conversationServices.get(imCore.loginUserId);
        if (service == null) {
            service = new IYWConversationService(imCore.loginUserId, appKey, contactService);
            conversationServices.put(imCore.loginUserId, service);
        }
        return service;
    }
}
