/*
 * Drives the IM kit's chat screen and the app's group info, person card and share screens against
 * the stub server. Chats are opened from intents the kit builds, and taps are checked through the
 * intents they record with next(). Sent messages are read back from the kit's conversation
 * service. The share test ticks a contact in a tree that grows as its nodes expand. It then checks
 * the ebook card both as JSON in the conversation and as a view in a chat screen.
 */
package cn.ixsario.zhxy.ui.communication;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.ui.ChattingActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.SignedInTestBase;
import cn.ixsario.zhxy.ui.communication.activity.GroupInfoActivity;
import cn.ixsario.zhxy.ui.communication.activity.PersonInfoActivity;
import cn.ixsario.zhxy.ui.communication.activity.ShareActivity;
import cn.ixsario.zhxy.ui.ebook.BookIntroductionActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The chat page's title and custom cards (the app's advice on the stand-in chat page), group info, the person card, sharing to contacts. */
public class ChatTest extends SignedInTestBase {

    /**
     * The kit every test uses to build chat intents and reach conversations.
     */
    private YWIMKit kit() {
        return YWAPI.getIMKitInstance();
    }

    /** The title's right icon: group info with the tribe id in a tribe chat, the person card in a P2P chat. */
    @Test
    public void chatTitleOpensGroupOrPersonInfo() {
        // A tribe chat on tribe 1002; title_layout_save is the right icon in the chat page's
        // title.
        tap(start(ChattingActivity.class, kit().getTribeChattingActivityIntent(1002)), R.id.title_layout_save);
        Intent info = next();
        assertEquals(GroupInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("1002", info.getStringExtra("tribeId"));
        tap(start(ChattingActivity.class, kit().getChattingActivityIntent("t13800000003", "YOUR_APP_KEY")), R.id.title_layout_save);
        Intent card = next();
        assertEquals(PersonInfoActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("t13800000003", card.getStringExtra("BcId"));
        assertEquals("p2p", card.getStringExtra("P2P"));
    }

    /** Group info: name and members from the server, a member opens his card, 清空聊天记录 empties the tribe chat. */
    @Test
    public void groupInfoShowsMembersAndClearsChat() throws Exception {
        signIn("t1");
        YWConversation tribe = kit().getConversationService().getTribeConversation(1002);
        // A message is sent into the tribe first, so clearing has something to remove and the
        // final empty check means something.
        tribe.getMessageSender().sendMessage(YWMessageChannel.createTextMessage("hi"), 120L, null);
        Activity info = start(GroupInfoActivity.class, new Intent().putExtra("tribeId", "1002"));
        GridView grid = info.findViewById(R.id.groupInfo_gridView);
        // awaitRows runs the looper until the answer to the member request has filled the grid.
        awaitRows(grid, 2);
        assertEquals("教师群", text(info, R.id.groupInfo_Name));
        assertEquals("李老师", text(grid, 1, R.id.gv_name));
        click(grid, 1);
        assertEquals("t13800000003", follow(PersonInfoActivity.class).getIntent().getStringExtra("BcId"));
        tap(info, R.id.groupInfo_clear);
        // Clearing asks for confirmation first; the positive button of the latest dialog confirms
        // it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitToast("记录已清空");
        assertTrue(tribe.getMessages().isEmpty());
    }

    @Test
    public void unknownTribeShowsServerError() throws Exception {
        signIn("t1");
        // Tribe 999 is unknown to the server, so the group request fails and the screen toasts
        // 服务器异常.
        start(GroupInfoActivity.class, new Intent().putExtra("tribeId", "999"));
        awaitToast("服务器异常");
    }

    /** A card with only BcId loads from the server; 发消息 opens the P2P chat with him. */
    @Test
    public void personCardByBcIdLoadsAndOpensChat() throws Exception {
        signIn("p1");
        // Only BcId is passed, with no Name or Nick, so the card has to fetch the person; the wait
        // ends when the name has arrived.
        Activity card = start(PersonInfoActivity.class, new Intent().putExtra("BcId", "t13800000001"));
        await(() -> "王明".equals(text(card, R.id.person_name)));
        tap(card, R.id.person_chat);
        // The P2P conversation id is p2p followed by the BcId, the same pattern as p2pp13900000002
        // in the share test below.
        assertEquals("p2pt13800000001", follow(ChattingActivity.class).getIntent().getStringExtra("conversationId"));
    }

    /** Sharing a book: nobody ticked is refused; a ticked parent gets the ebook message, shown as the card that opens the book. */
    @Test
    public void sharedBookReachesChatAsCardOpeningBook() throws Exception {
        signIn("t1");
        Activity share = start(ShareActivity.class, new Intent().putExtra("bookId", "e1").putExtra("bookTitle", "唐诗三首")
                .putExtra("bookImg", "https://media.example/ebook/e1/cover.png").putExtra("shareType", 2));
        RecyclerView rv = share.findViewById(R.id.rv_share_contacts);
        // The contact tree starts with two top rows, and each expansion adds one row. Tapping rows
        // 0 and 1 takes the count from 2 to 3 to 4, and row 2 is then the contact that gets
        // ticked.
        await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2);
        // Sending with nobody ticked is refused with a toast.
        tap(share, R.id.title_Right);
        assertEquals("请选择联系人", toast());
        clickRow(rv, 0);
        await(() -> rv.getAdapter().getItemCount() == 3);
        clickRow(rv, 1);
        await(() -> rv.getAdapter().getItemCount() == 4);
        clickRow(rv, 2);
        tap(share, R.id.title_Right);
        // The ticked contact's conversation; its first message is the ebook card, whose content is
        // a JSON string.
        YWConversation p2p = kit().getConversationService().getConversationByConversationId("p2pp13900000002");
        JSONObject sent = new JSONObject(p2p.getMessages().get(0).getMessageBody().getContent());
        assertEquals("ebook", sent.getString("customizeMessageType"));
        assertEquals("e1", sent.getString("Id"));
        assertEquals("唐诗三首", sent.getString("text"));
        assertEquals("https://media.example/ebook/e1/cover.png", sent.getString("img"));
        // A chat screen on that conversation draws the custom message with the shared-item layout.
        Activity chat = start(ChattingActivity.class, ChattingActivity.createIntent(share, p2p.getConversationId()));
        assertEquals("唐诗三首", text(chat, R.id.itemShared_content));
        ((View) chat.findViewById(R.id.itemShared_content).getParent()).performClick();
        // The tap went to the card itself, the parent of the text view, which starts
        // BookIntroductionActivity with the book id.
        Intent book = next();
        assertEquals(BookIntroductionActivity.class.getName(), book.getComponent().getClassName());
        assertEquals("e1", book.getStringExtra("bookId"));
    }
}
