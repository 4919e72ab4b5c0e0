// Stand-in for the Alibaba IM SDK: the conversation list; tapping a conversation opens the chat page.
package com.alibaba.mobileim.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.alibaba.mobileim.conversation.YWTribeConversationBody;

import java.util.List;

public class ConversationListFragment extends Fragment {
    private LinearLayout list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(getActivity());
        list = new LinearLayout(getActivity());
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        return scroll;
    }

    @Override
    public void onResume() {
        super.onResume();
        list.removeAllViews();
        List<YWConversation> conversations = YWAPI.getIMKitInstance().getConversationService().getConversationList();
        if (conversations.isEmpty()) {
            TextView empty = new TextView(getActivity());
            empty.setText("暂无会话");
            list.addView(empty);
        }
        for (final YWConversation conversation : conversations) {
            String name;
            if (conversation.getConversationBody() instanceof YWP2PConversationBody) {
                name = ((YWP2PConversationBody) conversation.getConversationBody()).getContact().getShowName();
            } else {
                name = ((YWTribeConversationBody) conversation.getConversationBody()).getTribe().getTribeName();
                if (TextUtils.isEmpty(name)) {
                    name = "群聊";
                }
            }
            List<YWMessage> messages = conversation.getMessages();
            TextView row = new TextView(getActivity());
            row.setPadding(24, 24, 24, 24);
            row.setText(messages.isEmpty() ? name : name + "\n" + messages.get(messages.size() - 1).getMessageBody().getSummary());
            row.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    startActivity(ChattingActivity.createIntent(getActivity(), conversation.getConversationId()));
                }
            });
            list.addView(row);
        }
    }
}
