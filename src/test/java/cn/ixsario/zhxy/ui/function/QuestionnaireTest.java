/*
 * Drives the questionnaire and parent-class screens under Robolectric against the test server,
 * signed in as a parent. The questionnaire test opens the first pending row's web page. It then
 * answers the questionnaire by posting the page's form directly over HttpURLConnection rather than
 * through the WebView. After a pause and resume, it checks that the pending tab drops to one row
 * while the all tab keeps two. The parent-class test opens an article's comment web page, checks
 * the loaded URL and the existing comment, posts a new comment and checks that it shows first with
 * the parent's name.
 */
package cn.ixsario.zhxy.ui.function;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import cn.hhh.commonlib.http.ServerUrl;
import cn.hhh.commonlib.manager.SPManager;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.SignedInTestBase;
import cn.ixsario.zhxy.ui.activity.CommentWebActivity;
import cn.ixsario.zhxy.ui.activity.SimpleWebActivity;
import cn.ixsario.zhxy.ui.function.activity.ParentClassActivity;
import cn.ixsario.zhxy.ui.function.activity.QuestionnaireActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Questionnaires and the parent class: lists that open web pages (played here as the browser would). */
public class QuestionnaireTest extends SignedInTestBase {

    /**
     * The index follows the order in which the host added its fragments, so 0 and 1 are its first
     * two pages; the list is looked up by the listView id in that fragment's view.
     */
    private ListView page(FragmentActivity host, int index) {
        return ptr(host.getSupportFragmentManager().getFragments().get(index).getView(), R.id.listView);
    }

    /** the browser: POST the page's form */
    private String browse(String url, String form) throws Exception {
        // Opening the connection sends nothing yet; with setDoOutput set, the request becomes a
        // POST once the body is written through getOutputStream.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        // The form string is sent exactly as given, in UTF-8, so callers must URL-encode any value
        // that needs it, as the answer text is below.
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // Reading the response completes the request, and a status of 400 or above makes
        // getInputStream throw, so a refused answer fails the test at this point.
        try (InputStream in = c.getInputStream()) {
            in.transferTo(body);
        }
        return body.toString("UTF-8");
    }

    @Test
    public void answeredQuestionnaireLeavesThePendingTab() throws Exception {
        signInParent("13900000002");
        ActivityController<QuestionnaireActivity> qn = Robolectric.buildActivity(QuestionnaireActivity.class).setup();
        ListView pending = page(qn.get(), 0), all = page(qn.get(), 1);
        awaitRows(pending, 2);
        awaitRows(all, 2);
        assertEquals("食堂满意度调查", text(pending, 0, R.id.tv_title));
        click(pending, 0);
        Intent web = next();
        assertEquals(SimpleWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("调查问卷", web.getStringExtra("title"));
        // The extra is resolved through ServerUrl because the assertion below expects the
        // WebView's last loaded URL to equal the resolved form.
        String url = ServerUrl.resolve(web.getStringExtra("url"));
        WebView view = start(SimpleWebActivity.class, web).findViewById(R.id.wv_web);
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        // The answer endpoint comes from the page URL: the part before qnPage.html is kept and
        // answerQn.html is appended, so a page under .../app/ posts to .../app/answerQn.html, with
        // the stored token sent alongside the answer.
        browse(url.substring(0, url.indexOf("qnPage.html")) + "answerQn.html",
                "id=q1&answer=" + URLEncoder.encode("满意", "UTF-8") + "&token=" + SPManager.getString("token", ""));
        // A pause and resume cycle is expected to reload both lists; afterwards only 暑期托管意向调查
        // should remain pending, while the all tab still has two rows.
        qn.pause().resume();
        awaitRows(pending, 1);
        assertEquals("暑期托管意向调查", text(pending, 0, R.id.tv_title));
        awaitRows(all, 2);
    }

    @Test
    public void parentClassArticleTakesAComment() throws Exception {
        signInParent("13900000002");
        ParentClassActivity host = start(ParentClassActivity.class);
        ListView articles = page(host, 0);
        awaitRows(articles, 1);
        // The label joins the article's comment and read counts from the server data: one comment
        // and three reads.
        assertEquals("1评论·3阅读", text(articles, 0, R.id.tv_comment_reading));
        click(articles, 0);
        CommentWebActivity article = follow(CommentWebActivity.class);
        assertEquals(server.url() + "/zhyun_app/app/lessonPage.html?id=pc1", shadowOf((WebView) article.findViewById(R.id.wv_web)).getLastLoadedUrl());
        assertEquals("精品课堂", text(article, R.id.tv_title));
        ListView comments = article.findViewById(R.id.lv_comment);
        awaitRows(comments, 1);
        assertEquals("很有帮助", text(comments, 0, R.id.tv_discuss_content));
        type(article, R.id.et_input_discuss, "学到了");
        tap(article, R.id.bt_send_discuss);
        awaitToast("评论成功");
        awaitRows(comments, 2);
        // The new comment is expected at row 0, ahead of the existing one, with the signed-in
        // parent's nickname.
        assertEquals("学到了", text(comments, 0, R.id.tv_discuss_content));
        assertEquals("小雨妈妈", text(comments, 0, R.id.tv_discuss_name));
    }
}
