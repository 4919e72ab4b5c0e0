// Stand-in for the Alibaba IM SDK: the kit giving the core, login, contacts, conversations and chat UI.
package com.alibaba.mobileim;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.ui.ChattingActivity;
import com.alibaba.mobileim.ui.ConversationListFragment;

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

    /** A Fragment listing the signed-in account's conversations. */
    public Fragment getConversationFragment() {
        return new ConversationListFragment();
    }

    /** Opens the chat page of a tribe. */
    public Intent getTribeChattingActivityIntent(long tribeId) {
        return ChattingActivity.createIntent(YWChannel.getApplication(), getConversationService().getTribeConversation(tribeId).getConversationId());
    }

    /** Opens the one-to-one chat page with an IM user. */
    public Intent getChattingActivityIntent(String userId, String appKey) {
        return ChattingActivity.createIntent(YWChannel.getApplication(), getConversationService().getConversationCreater().createConversationIfNotExist(userId).getConversationId());
    }
}
