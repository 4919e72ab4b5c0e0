/*
 * Adds custom share messages to the IM SDK's chat page: it sends them, draws them and handles taps
 * on them. sendP2PCustomMessage packs a ShareVideo's title, image and id into a JSON body tagged
 * share or ebook and sends a copy to each selected contact; selectContactListener routes
 * contact-picker results into it. When displaying, getCustomMessageView reads the same JSON keys
 * to show a card with a title and a cover, and onCustomMessageClick reads them again to open the
 * video player or the book page.
 */
package cn.ixsario.zhxy.mi;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.hhh.commonlib.manager.SPManager;
import cn.hhh.commonlib.utils.ImgLoadUtil;
import cn.hhh.commonlib.utils.UIUtil;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.bean.ShareVideo;
import cn.ixsario.zhxy.interfaces.ISelectContactListener;
import cn.ixsario.zhxy.utils.ActivityGet;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMChattingPageOperateion;
import com.alibaba.mobileim.aop.model.ReplyBarItem;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWCustomMessageBody;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChattingOperationCustomSample
        extends IMChattingPageOperateion
{
    /**
     * Written from the JSON of the message passed to getCustomMessageView or onCustomMessageClick,
     * then read back within that same call.
     */
    private String what;
    private String id;
    private String tilte;
    private String img_url;
    private String videoUrl;
    private static YWConversation mConversation;

    public ChattingOperationCustomSample(Pointcut pointcut)
    {
        super(pointcut);
    }

    public void onReplyBarItemClick(Fragment fragment, ReplyBarItem replyBarItem, YWConversation conversation)
    {
    }

    /**
     * user must be a ShareVideo or the cast throws ClassCastException. what picks the tag, 3 for
     * share and 2 for ebook; any other value sends the content {} with the same summary. Each id
     * in bcid is lower-cased and gets its own conversation, so ids A1 and B2 produce two sends, to
     * a1 and b2.
     */
    public static void sendP2PCustomMessage(Object user,int what, List<String> bcid)
    {
        YWCustomMessageBody messageBody = new YWCustomMessageBody();
        JSONObject object=new JSONObject();
        ShareVideo share=(ShareVideo)user;
        /** 自定义消息格式 */
        if(what==3) {
            try
            {
                // These keys (customizeMessageType, text, img, Id) are the ones
                // getCustomMessageView and onCustomMessageClick read back, so renaming one means
                // changing all three places.
                object.put("customizeMessageType", "share");
                object.put("text", share.getVideotilte());
                object.put("img", share.getVideoImage());
                object.put("Id", share.getVideoId());
            }
            catch(JSONException e)
            {
            }
        }else if(what==2){
            try
            {
                object.put("customizeMessageType", "ebook");
                object.put("text", share.getVideotilte());
                object.put("img", share.getVideoImage());
                object.put("Id", share.getVideoId());
            }
            catch(JSONException e)
            {
            }
        }
        String content = object.toString();
        messageBody.setContent(content);
        /** 设置自定义消息的概要信息 */
        messageBody.setSummary("[分享]");
        // The body is built once and wrapped into a new message for each recipient; an empty list
        // sends nothing.
        for (int i=0;i<bcid.size();i++)
        {
            IYWConversationService conversationService = MIInit.getInstance().mIMKit.getConversationService();
            /** 获取或创建与该联系人的会话 */
            YWConversation conversation = conversationService.getConversationCreater().createConversationIfNotExist(bcid.get(i).toLowerCase());
            /** 用消息体生成消息对象 */
            YWMessage message = YWMessageChannel.createCustomMessage(messageBody);
            /** 发送消息 */
            conversation.getMessageSender().sendMessage(message, 120L, null);
        }
    }

    @Override
    public List<ReplyBarItem> getReplybarItems(Fragment fragment, YWConversation conversation)
    {
        // Returns an empty list, so this class adds no custom items to the reply bar.
        List<ReplyBarItem> items = new ArrayList<ReplyBarItem>();
        return items;
    }

    @Override
    public View getCustomMessageView(Fragment fragment,YWMessage message)
    {
        String content=message.getMessageBody().getContent();
        try
        {
            // A parse failure is only logged, and the card is still built from the fields' current
            // values.
            JSONObject jsResult = new JSONObject(content);
            what=jsResult.getString("customizeMessageType");
            id=jsResult.getString("Id");
            tilte=jsResult.getString("text");
            img_url=jsResult.getString("img");
        }
        catch(JSONException e)
        {
            e.printStackTrace();
        }
        LinearLayout layout=(LinearLayout) View.inflate(UIUtil.getContext(), R.layout.item_shared,null);
        ImageView iv_coerimg=(ImageView)layout.findViewById(R.id.itemShared_iv);
        TextView title_collection=(TextView) layout.findViewById(R.id.itemShared_content);
        // A null or empty title leaves the layout's own text in place.
        if(tilte!=null&&!tilte.equals("")){
            title_collection.setText(tilte);
        }
        // Without an image URL the card shows the default video drawable instead.
        if(!TextUtils.isEmpty(img_url))
        {
            ImgLoadUtil.load(fragment, img_url, iv_coerimg);
        }else
        {
            iv_coerimg.setImageResource(R.drawable.video_deful);
        }
        return layout;
    }
    @Override
    public void onCustomMessageClick(final Fragment fragment, YWMessage message)
    {
        String content=message.getMessageBody().getContent();
        try
        {
            JSONObject jsResult = new JSONObject(content);
            what=jsResult.getString("customizeMessageType");
            id=jsResult.getString("Id");
            tilte=jsResult.getString("text");
            img_url=jsResult.getString("img");
        }
        catch(JSONException e)
        {
            e.printStackTrace();
        }
        // what is null if no message has ever parsed, in which case nothing is opened.
        if("share".equals(what)) {
            // The id is saved under video_id in SPManager and also passed to the player as an
            // extra.
            SPManager.saveString("video_id",id);
            final Intent intent = new Intent(fragment.getActivity(), ActivityGet.getDetailPlayerActivity());
            intent.putExtra("video_id", id);
            fragment.startActivity(intent);
        }else if("ebook".equals(what)){
            // Book messages open the introduction page with the id as bookId; any other tag opens
            // nothing.
            Intent intent = new Intent(fragment.getActivity(), ActivityGet.getBookIntroductionActivity());
            intent.putExtra("bookId", id);
            fragment.startActivity(intent);
        }
    }


    /**
     * Static listener that passes the picker's result straight to sendP2PCustomMessage, so
     * selectType must be 3 or 2 and obj must be a ShareVideo.
     */
    public static ISelectContactListener selectContactListener=new ISelectContactListener() {
        @Override
        public void onSelectCompleted(Object obj,int selectType, List<String> strlist) {
            sendP2PCustomMessage(obj,selectType, strlist);
        }
    };

    /**
     * Sends a location message with fixed coordinates and fixed address text to the given
     * conversation, with the same 120L argument that the share messages use.
     */
    public static void sendGeoMessage(YWConversation conversation)
    {
        /** 创建位置消息并发送给接收者 */
        conversation.getMessageSender().sendMessage(YWMessageChannel.createGeoMessage(30.274379, 120.142253, "浙江省杭州市西湖区"), 120L, null);
    }
}
