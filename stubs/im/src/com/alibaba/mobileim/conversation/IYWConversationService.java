// Stand-in for the Alibaba IM SDK: one account's conversations, kept in memory.
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps one account's conversations in an insertion-ordered map, keyed by "p2p" plus user id or
 * "tribe" plus tribe id, and creates each one the first time it is asked for. Nothing is loaded
 * from the IM server, so getConversationList holds only the conversations opened in this process.
 */
public class IYWConversationService {
    private final String loginUserId;
    private final String appKey;
    private final IYWContactService contactService;
    private final Map<String, YWConversation> conversations = new LinkedHashMap<>();

    public IYWConversationService(String loginUserId, String appKey, IYWContactService contactService) {
        this.loginUserId = loginUserId;
        this.appKey = appKey;
        this.contactService = contactService;
    }

    public Creater getConversationCreater() {
        return new Creater();
    }

    public class Creater {
        /** The P2P conversation with an IM user id. */
        public YWConversation createConversationIfNotExist(String userId) {
            YWConversation conversation = conversations.get("p2p" + userId);
            if (conversation == null) {
                IYWContact contact = contactService.getContactProfileInfo(userId, appKey);
                conversation = new YWConversation("p2p" + userId, YWConversationType.P2P, new YWP2PConversationBody(contact), loginUserId);
                conversations.put(conversation.getConversationId(), conversation);
            }
            return conversation;
        }
    }

    /** The tribe conversation; its id is "tribe" + tribe id. */
    public YWConversation getTribeConversation(long tribeId) {
        YWConversation conversation = conversations.get("tribe" + tribeId);
        if (conversation == null) {
            conversation = new YWConversation("tribe" + tribeId, YWConversationType.Tribe, new YWTribeConversationBody(new YWTribe("")), loginUserId);
            conversations.put(conversation.getConversationId(), conversation);
        }
        return conversation;
    }

    public YWConversation getConversationByConversationId(String conversationId) {
        return conversations.get(conversationId);
    }

    public List<YWConversation> getConversationList() {
        return new ArrayList<>(conversations.values());
    }
}
