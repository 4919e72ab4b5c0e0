// Stand-in for the Alibaba IM SDK: a minimal chat page that runs the app's chat advice the way the SDK does.
package com.alibaba.mobileim.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.mobileim.aop.custom.IMChattingPageOperateion;
import com.alibaba.mobileim.aop.custom.IMChattingPageUI;
import com.alibaba.mobileim.aop.model.ReplyBarItem;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWCustomMessageBody;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;

import java.util.List;

/**
 * Builds the chat page in code from the conversation-id extra: a title, a scrolling message list,
 * optional reply-bar buttons and a text input. It calls the bound IMChattingPageUI and
 * IMChattingPageOperateion advice at those same points, and the page offers only plain text
 * sending, without the image, voice or emoji input of the IM SDK's own page.
 */
public class ChattingActivity extends FragmentActivity {
    public static final String EXTRA_CONVERSATION_ID = "conversationId";

    public static Intent createIntent(Context context, String conversationId) {
        return new Intent(context, ChattingActivity.class).putExtra(EXTRA_CONVERSATION_ID, conversationId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            ChattingFragment fragment = new ChattingFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }

    public static class ChattingFragment extends Fragment {
        private YWConversation conversation;
        private IMChattingPageUI ui;
        private IMChattingPageOperateion operation;
        private LinearLayout messageList;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            Context context = getActivity();
            conversation = YWAPI.getIMKitInstance().getConversationService().getConversationByConversationId(getArguments().getString(EXTRA_CONVERSATION_ID));
            ui = AdviceBinder.createAdvice(PointCutEnum.CHATTING_FRAGMENT_UI_POINTCUT, IMChattingPageUI.class);
            operation = AdviceBinder.createAdvice(PointCutEnum.CHATTING_FRAGMENT_OPERATION_POINTCUT, IMChattingPageOperateion.class);
            LinearLayout page = new LinearLayout(context);
            page.setOrientation(LinearLayout.VERTICAL);
            View title = ui.getCustomTitleView(this, context, inflater, conversation);
            if (title == null) {
                TextView text = new TextView(context);
                text.setText(conversation.getConversationId());
                title = text;
            }
            page.addView(title);
            ScrollView scroll = new ScrollView(context);
            messageList = new LinearLayout(context);
            messageList.setOrientation(LinearLayout.VERTICAL);
            scroll.addView(messageList);
            page.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            List<ReplyBarItem> items = operation.getReplybarItems(this, conversation);
            if (items != null && !items.isEmpty()) {
                LinearLayout replyBar = new LinearLayout(context);
                for (final ReplyBarItem item : items) {
                    Button button = new Button(context);
                    button.setText(item.getItemLabel());
                    button.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            operation.onReplyBarItemClick(ChattingFragment.this, item, conversation);
                        }
                    });
                    replyBar.addView(button);
                }
                page.addView(replyBar);
            }
            LinearLayout inputBar = new LinearLayout(context);
            final EditText input = new EditText(context);
            inputBar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            Button send = new Button(context);
            send.setText("发送");
            send.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    String text = input.getText().toString().trim();
                    if (!TextUtils.isEmpty(text)) {
                        // The timeout has no effect here, and the message shows up only because
                        // sendMessage stored it locally; messages from other accounts never
                        // arrive, so the list only ever holds messages sent from this device.
                        conversation.getMessageSender().sendMessage(YWMessageChannel.createTextMessage(text), 120L, null);
                        input.setText("");
                        showMessages();
                    }
                }
            });
            inputBar.addView(send);
            page.addView(inputBar);
            return page;
        }

        @Override
        public void onResume() {
            super.onResume();
            showMessages();
        }

        private void showMessages() {
            messageList.removeAllViews();
            String me = YWAPI.getIMKitInstance().getIMCore().getLoginUserId();
            for (final YWMessage message : conversation.getMessages()) {
                boolean mine = TextUtils.equals(me, message.getAuthorUserId());
                View view = null;
                if (message.getMessageBody() instanceof YWCustomMessageBody) {
                    view = operation.getCustomMessageView(this, message);
                }
                if (view != null) {
                    view.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            operation.onCustomMessageClick(ChattingFragment.this, message);
                        }
                    });
                } else {
                    TextView text = new TextView(getActivity());
                    text.setText(message.getMessageBody().getSummary());
                    int background = mine ? ui.getRightTextMsgBackgroundResId() : ui.getLeftTextMsgBackgroundResId();
                    if (background != 0) {
                        text.setBackgroundResource(background);
                    }
                    view = text;
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = mine ? Gravity.END : Gravity.START;
                messageList.addView(view, params);
            }
        }
    }
}
