/*
 * Customizes the IM SDK's chat page by fixing the bubble backgrounds, with one drawable for
 * left-side messages and another for right-side ones, and by building the title bar. In the title
 * bar, the back area finishes the host activity, the title text is chosen by conversation type,
 * and the title_layout_save image opens a person page for one-to-one chats or a group page for
 * tribe chats. MIInit binds this class to the SDK's chat-fragment UI pointcut, so the SDK calls
 * these methods when it draws the page.
 */
package cn.ixsario.zhxy.mi;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.utils.ActivityGet;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMChattingPageUI;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.alibaba.mobileim.conversation.YWTribeConversationBody;

public class ChattingCustomAdviceSample
        extends IMChattingPageUI
{
    public ChattingCustomAdviceSample(Pointcut arg0)
    {
        super(arg0);
    }

    /**
     * Image and text bubbles use the same drawable on each side, so changing one side's look means
     * updating both of that side's methods.
     */
    public int getLeftImageMsgBackgroundResId()
    {
        return R.drawable.aliwx_comment_l_green_bg;
    }

    public int getLeftTextMsgBackgroundResId()
    {
        return R.drawable.aliwx_comment_l_green_bg;
    }

    public int getRightImageMsgBackgroundResId()
    {
        return R.drawable.aliwx_comment_r_orange_bg;
    }

    public int getRightTextMsgBackgroundResId()
    {
        return R.drawable.aliwx_comment_r_orange_bg;
    }

    public View getCustomTitleView(final Fragment fragment, Context context, LayoutInflater layoutInflater, final YWConversation conversation)
    {
        View view = layoutInflater.inflate(R.layout.title_layou_chat, null);
        RelativeLayout title_layout_rl = (RelativeLayout) view .findViewById(R.id.title_layout_rl);
        TextView title_bc = (TextView) view.findViewById(R.id.title_bc);

        title_layout_rl.setOnClickListener(new View.OnClickListener()
        {

            public void onClick(View v)
            {
                // Tapping the title area closes the activity that hosts the chat fragment.
                fragment.getActivity().finish();
            }
        });
        // Stays empty when no branch below finds a name, for example a one-to-one chat whose
        // contact has no show name and no profile that has one.
        String title = "";
        if (conversation.getConversationType() == YWConversationType.P2P)
        {
            YWP2PConversationBody conversationBody = (YWP2PConversationBody) conversation.getConversationBody();
            // 单聊标题
            if (!TextUtils.isEmpty(conversationBody.getContact().getShowName()))
            {
                title = conversationBody.getContact().getShowName();
            }
            else if (MIInit.getInstance() != null)
            {
                // Falls back to the contact profile looked up by user id and app key through the
                // shared MIInit kit; a null profile or a blank name leaves the title empty.
                IYWContact contact = MIInit.getInstance().mIMKit.getContactService().getContactProfileInfo(((YWP2PConversationBody) conversation.getConversationBody()).getContact().getUserId(), ((YWP2PConversationBody) conversation.getConversationBody()).getContact().getAppKey());
                if (contact != null)
                {
                    if (!TextUtils.isEmpty(contact.getShowName()))
                    {
                        title = contact.getShowName();
                    }
                }
            }
        }
        else if (conversation.getConversationBody() != null && conversation.getConversationBody() instanceof YWTribeConversationBody)
        {
            // 群聊标题
            YWTribeConversationBody tribeConversationBody = (YWTribeConversationBody) conversation.getConversationBody();
            title = tribeConversationBody.getTribe().getTribeName();
            if (TextUtils.isEmpty(title))
            {
                title = "群聊";
            }
        }
        else if (conversation.getConversationType() == YWConversationType.SHOP)
        {
            // Shop conversations show the short user id that AccountUtils derives from the
            // conversation id.
            title = AccountUtils.getShortUserID(conversation.getConversationId());
        }
        title_bc.setText(title);

        // This image gets a click action only for P2P and Tribe conversations; for any other type
        // no listener is set here.
        ImageView textView = (ImageView) view.findViewById(R.id.title_layout_save);

        if(conversation.getConversationType()== YWConversationType.P2P)
        {
            textView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    YWP2PConversationBody pConversationBody = (YWP2PConversationBody) conversation.getConversationBody();
                    String UserId=pConversationBody.getContact().getUserId();
                        Intent intent=new Intent(fragment.getActivity(), ActivityGet.getPersonInfoActivity());
                        // The person page receives the contact's user id under BcId and the marker
                        // p2p under P2P.
                        intent.putExtra("BcId",UserId);
                        intent.putExtra("P2P","p2p");
                        fragment.getActivity().startActivity(intent);
                }
            });
        }else if(conversation.getConversationType()==YWConversationType.Tribe) {
            textView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // 会话id去掉前5个字符的前缀后即为群id
                    long tribeId=Long.parseLong(conversation.getConversationId().substring(5));
                    // Example: a conversation id whose text after its first five characters is
                    // 12345 gives tribeId 12345, which is passed on as the string "12345"; if the
                    // remainder is not a valid long, parseLong throws NumberFormatException inside
                    // this click.
                    Intent intent=new Intent(fragment.getActivity(), ActivityGet.getGroupInfoActivity());
                    intent.putExtra("tribeId",tribeId+"");
                    fragment.getActivity().startActivity(intent);
                }
            });
        }
        return view;
    }
}
