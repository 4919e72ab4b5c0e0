/*
 * Shows one e-book's details, fetched from the server by id, and downloads each of its chapters as
 * a .txt file under ZHXY/<book name> on external storage through the system DownloadManager. init
 * takes the id from the intent, wires the views, sends the detail request and registers one
 * receiver for download-complete broadcasts. A tap on the shelf button opens the reader if the
 * book is already in the local index; otherwise it enqueues only the chapters not yet on disk and
 * records their ids in downIds. The receiver removes each finished id, updates the percentage and,
 * once downIds is empty, whenDownloaded indexes the book and writes its bookStr.js metadata. The
 * isDownLoad and isExist flags decide what a later tap does.
 */
package cn.ixsario.zhxy.ui.ebook;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.hhh.commonlib.manager.SPManager;
import cn.hhh.commonlib.utils.ImgLoadUtil;
import cn.ixsario.zhxy.R;
import cn.ixsario.zhxy.base.BaseActivity;
import cn.ixsario.zhxy.bean.EBookCut;
import cn.ixsario.zhxy.bean.EBookInfoJson;
import cn.ixsario.zhxy.bean.EBookInfoM;
import cn.ixsario.zhxy.bean.EBookListJson;
import cn.ixsario.zhxy.bean.EbookIndexed;
import cn.ixsario.zhxy.dao.EbookIndexedDB;
import cn.ixsario.zhxy.http.old.HttpClientUtil;
import cn.ixsario.zhxy.utils.ActivityGet;
import cn.ixsario.zhxy.utils.EBookCutUtil;
import cn.ixsario.zhxy.utils.GsonUtils;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BookIntroductionActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_return;
    private LinearLayout ll_shared;
    private TextView tv_ebook_add;
    private TextView tv_ebook_name;
    private TextView tv_ebook_press;
    private ImageView cover;
    private TextView tv_ebook_author;
    private TextView tv_ebook_type;
    private TextView tv_ebook_time;
    private TextView tv_ebook_introduction;

    private String bookId;
    private EBookInfoM bookInfo;
    private FrameLayout fl_ebook_addShelf;
    private LinearLayout ll_ebook_add;
    private TextView resultView;
    private TextView tv_ebook_number;//资料个数

    /**
     * Set when a tap starts a download; cleared when the path check in myDown fails or a chapter
     * download fails, so a second tap in between only shows the wait toast.
     */
    boolean isDownLoad;
    /**
     * True once the book is in the local index, either found when the details load or after a
     * successful download; the shelf button then opens the reader instead of downloading.
     */
    boolean isExist;
    private DownloadManager manager;
    private DownloadCompleteReceiver receiver;
    /**
     * DownloadManager ids enqueued by the current myDown run that have not completed yet; its size
     * against chapterNumber drives the progress display.
     */
    private ArrayList<Long> downIds;
    /**
     * Total chapter count taken from the detail response; it is the denominator of the progress
     * percentage.
     */
    private int chapterNumber;
    private ProgressBar progressBar;
    private ImageView iv_ebook_add;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ebook_book_introduction);
        ((TextView) findViewById(R.id.tv_title)).setText("书籍详情");
        init();
    }
    private void init() {
        // A serialized "book" extra with an id wins; when it is absent or its id is null, the
        // plain "bookId" string extra is used instead.
        EBookListJson.DataBean.EbooksBean book = (EBookListJson.DataBean.EbooksBean) getIntent().getSerializableExtra("book");
        if(book!=null && book.getId()!=null){
            bookId = book.getId();
        }else{
            bookId = getIntent().getStringExtra("bookId");
        }

        ll_return = (LinearLayout) findViewById(R.id.ll_return);
        ll_return.setOnClickListener(this);

        ll_shared = (LinearLayout) findViewById(R.id.ll_shared);
        ll_shared.setOnClickListener(this);

        tv_ebook_name = (TextView) findViewById(R.id.tv_ebook_name);
        cover = (ImageView) findViewById(R.id.cover_11);
        tv_ebook_author = (TextView) findViewById(R.id.tv_ebook_author);
        tv_ebook_type = (TextView) findViewById(R.id.tv_ebook_type);
        tv_ebook_time = (TextView) findViewById(R.id.tv_ebook_time);
        tv_ebook_introduction = (TextView) findViewById(R.id.tv_ebook_introduction);
        tv_ebook_add = (TextView) findViewById(R.id.tv_ebook_add);
        iv_ebook_add = (ImageView) findViewById(R.id.iv_ebook_add);
        fl_ebook_addShelf = (FrameLayout) findViewById(R.id.fl_ebook_addShelf);
        fl_ebook_addShelf.setOnClickListener(this);
        ll_ebook_add = (LinearLayout) findViewById(R.id.ll_ebook_add);
        resultView = (TextView) findViewById(R.id.resultView);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        getAndSetBookInfo();
        manager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        // 创建监听系统下载完成事件的广播接收者，注册一次
        receiver = new DownloadCompleteReceiver();
        // The receiver gets every download-complete broadcast, not just this screen's, and ignores
        // ids it did not enqueue.
        registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        downIds = new ArrayList<>();
    }

    /**
     * Posts the stored token and this book's id. The callback parses the response into bookInfo
     * and then renders it.
     */
    private void getAndSetBookInfo() {
        HttpClientUtil httpClientUtil = new HttpClientUtil(new HttpClientUtil.OnGetResponseData() {
            @Override
            public void OnGetData(String result) {
                // An empty response leaves the screen untouched, with no toast.
                if (!TextUtils.isEmpty(result)) {
                    // If the response has no data or no ebook, bookInfo becomes null and
                    // setBookInfo shows the server-error toast.
                    EBookInfoJson json = GsonUtils.jsonToBean(result, EBookInfoJson.class);
                    bookInfo = json != null && json.getData() != null ? json.getData().getEbook() : null;
                    setBookInfo();
                }
            }
        });
        Map<String, String> datas = new HashMap<>();
        datas.put("token", SPManager.getString("token", ""));
        datas.put("ebookId", bookId);
        try {
            // A failure while posting is only printed, so the screen stays without details and
            // shows no message.
            httpClientUtil.postRequest("https://app.example/zhyun_app/app/EBookDetail.html", datas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setBookInfo() {
        if (bookInfo != null) {
            tv_ebook_name.setText(bookInfo.getName());
            tv_ebook_author.setText("作者：" + bookInfo.getAuthor());
            tv_ebook_type.setText("分类：" + bookInfo.getTypeName());
            tv_ebook_time.setText("上架：" + bookInfo.getTime());
            if (TextUtils.isEmpty(bookInfo.getIntro())) {
                tv_ebook_introduction.setText("暂无介绍");
            } else {
                tv_ebook_introduction.setText(bookInfo.getIntro());
            }
            // The shelf button and share entry are made visible only here, so they respond only
            // after bookInfo has been filled from a response.
            fl_ebook_addShelf.setVisibility(View.VISIBLE);
            ll_shared.setVisibility(View.VISIBLE);
            chapterNumber = bookInfo.getChapters().size();

            if (!TextUtils.isEmpty(bookInfo.getBackImg())) {
                ImgLoadUtil.load(this, bookInfo.getBackImg(), cover);
            } else {
                ImgLoadUtil.load(this, R.drawable.ebook_default_icon, cover);
            }
            // The local index is looked up by the server id. A match switches the button to
            // "continue reading" and sets isExist, so the next tap opens the reader.
            if (EbookIndexedDB.getInstance(this).haveBookFromWeb(bookInfo.getId())) {
                tv_ebook_add.setText("继续阅读");
                iv_ebook_add.setBackgroundResource(R.drawable.ebook_read);
                isExist = true;
            }
        } else {
            Toast.makeText(this, "服务器异常", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_return:
                finish();
                break;
            case R.id.fl_ebook_addShelf:
                onDownClick();
                break;
            case R.id.ll_shared:
                // The share screen gets the id, title and cover plus shareType 2.
                Intent intent = new Intent(BookIntroductionActivity.this, ActivityGet.getShareActivity());
                intent.putExtra("bookId", bookInfo.getId());
                intent.putExtra("bookTitle", bookInfo.getName());
                intent.putExtra("bookImg", bookInfo.getBackImg());
                intent.putExtra("shareType", 2);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Handles a tap in one of three states: indexed opens the reader, downloading shows a wait
     * toast, anything else starts a download.
     */
    private void onDownClick() {
        if (isExist) {
            Intent intent = new Intent(this, HomeActivity.class);
            // Passes the indexed record for this server id to HomeActivity.
            intent.putExtra("ebookIndexed",EbookIndexedDB.getInstance(this).getbookByWebId(bookInfo.getId()));
            startActivity(intent);
            tv_ebook_add.setText("继续阅读");
        } else if (isDownLoad) {
            Toast.makeText(getApplicationContext(), "正在下载请稍后", Toast.LENGTH_LONG).show();
        }else {
            // isDownLoad is set before myDown runs so a second tap during the download hits the
            // wait branch; the progress views replace the button until the download ends.
            isDownLoad = true;
                progressBar.setVisibility(View.VISIBLE);
                resultView.setVisibility(View.VISIBLE);
                ll_ebook_add.setVisibility(View.GONE);
                myDown();
        }
    }

    /**
     * Compares canonical paths, so a name containing ".." or resolving through a link outside dir
     * gives false. Appending the separator stops a mere prefix match: a file in /x/ZHXY2 does not
     * count as inside /x/ZHXY. An I/O error also counts as outside.
     */
    private boolean isInDir(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(dirPath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Every download target must stay inside its folder: the book folder must resolve inside ZHXY,
     * and each "<chapter>.txt" inside the book folder. It runs both before enqueueing and again
     * before the book is indexed.
     */
    private boolean hasValidPaths() {
        File root = new File(Environment.getExternalStorageDirectory().getPath() + "/ZHXY");
        File bookDir = new File(root, bookInfo.getName());
        if (!isInDir(root, bookDir)) {
            return false;
        }
        for (EBookInfoM.ChaptersBean chapter : bookInfo.getChapters()) {
            if (!isInDir(bookDir, new File(bookDir, chapter.getName() + ".txt"))) {
                return false;
            }
        }
        return true;
    }

    private void myDown() {
        // On a bad path nothing is enqueued and the button state is restored before returning.
        if (!hasValidPaths()) {
            isDownLoad = false;
            progressBar.setVisibility(View.GONE);
            resultView.setVisibility(View.GONE);
            ll_ebook_add.setVisibility(View.VISIBLE);
            Toast.makeText(getApplicationContext(), R.string.error, Toast.LENGTH_LONG).show();
            return;
        }
        File f = new File(Environment.getExternalStorageDirectory().getPath() + "/ZHXY/" + bookInfo.getName());
        String[] names = null;
        // Collects the base names of files already in the book folder, the text before the first
        // dot, so "Chapter 1.txt" gives "Chapter 1".
        if (f.exists() && f.isDirectory()) {
            File tempList[] = f.listFiles();
            int n = tempList.length;
            if (n > 0) {
                names = new String[n];
                for (int i = 0; i < n; i++) {
                    String name = tempList[i].getName();
                    names[i] = name.substring(0, name.indexOf("."));
                }

            }
        }
        // Emptied first so ids from an earlier run are not counted in this run's progress.
        downIds.clear();
        for (EBookInfoM.ChaptersBean chapter : bookInfo.getChapters()) {
            // A chapter is skipped when a file with the same base name already exists, so a retry
            // after a failure fetches only the missing chapters.
            boolean flag = false;
            if (names != null) {
                for (String name : names) {
                    if (name.equals(chapter.getName())) {flag = true;break;}
                }
            }
            if(!flag){
                DownloadManager.Request down = new DownloadManager.Request(Uri.parse(chapter.getUrl()));
                // Downloads run over mobile or Wi-Fi with no notification and stay out of the
                // downloads list. The destination ZHXY/<book>/<chapter>.txt is the same path that
                // hasValidPaths checked.
                down.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
                down.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
                down.setVisibleInDownloadsUi(false);
                down.setDestinationInExternalPublicDir("ZHXY/" + bookInfo.getName(), chapter.getName() + ".txt");
                long id = manager.enqueue(down);
                downIds.add(id);
            }
        }
        // When every chapter is already on disk nothing is enqueued and no broadcast will arrive,
        // so completion is handled here directly.
        if (downIds.size() == 0) {
            whenDownloaded();
            Toast.makeText(this, "下载完成", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Restores the button, then checks the result: no chapters gives an error and "download
     * again", a bad path gives an error, and otherwise the book is indexed and its metadata
     * written.
     */
    private void whenDownloaded() {
        progressBar.setVisibility(View.GONE);
        resultView.setVisibility(View.GONE);
        ll_ebook_add.setVisibility(View.VISIBLE);
        if(bookInfo.getChapters().size()==0){
            Toast.makeText(getApplicationContext(),R.string.error,Toast.LENGTH_LONG).show();
            tv_ebook_add.setText("重新下载");
        }else if(!hasValidPaths()){
            Toast.makeText(getApplicationContext(),R.string.error,Toast.LENGTH_LONG).show();
        }else{
            Toast.makeText(getApplicationContext(), R.string.success,Toast.LENGTH_LONG).show();
            // The index record stores the server id, name, cover and a path equal to the book's
            // folder name under ZHXY. The second seteI_Author call overwrites the first, so the
            // stored author is the string "null".
            EbookIndexedDB eudb = EbookIndexedDB.getInstance(this);
            EbookIndexed ebook = new EbookIndexed();
            ebook.seteI_WebID(bookInfo.getId());
            ebook.seteI_Author(bookInfo.getAuthor());
            ebook.seteI_Name(bookInfo.getName());
            ebook.seteI_Path(bookInfo.getName());
            ebook.seteI_IconUrl(bookInfo.getBackImg());
            ebook.seteI_Author("null");
            eudb.addEbook(ebook);
            // The reader metadata keeps the chapter names and their relative file names in server
            // order, beside the book's name, author and folder.
            EBookCut book = new EBookCut();
            book.setBookname(bookInfo.getName());
            book.setAuthor(bookInfo.getAuthor());
            book.setBookPath(bookInfo.getName());
            ArrayList<String> chapterList = new ArrayList<>();
            ArrayList<String> chapterPaths = new ArrayList<>();
            for (EBookInfoM.ChaptersBean chapter : bookInfo.getChapters()) {
                chapterList.add(chapter.getName());
                chapterPaths.add(chapter.getName() + ".txt");
            }
            book.setChapterList(chapterList);
            String array[] = new String[chapterPaths.size()];
            book.setChapterPaths(chapterPaths.toArray(array));
            // The text encoding is detected from the first chapter file only, which exists because
            // the zero-chapter case was handled above; when detection returns null, UTF-8 is used.
            String code = EBookCutUtil.getFileIncode(new File(Environment.getExternalStorageDirectory().getPath() + "/ZHXY/" + bookInfo.getName() + "/" + book.getChapterPaths()[0]));
            if(code==null){
                code="UTF-8";
            }
            book.setCode(code);
            Gson gson = new Gson();
            String bookStr = gson.toJson(book);
                PrintStream psBookStr = null;
                try {
                    // The metadata is written as bookStr.js inside the book folder. If the file
                    // cannot be opened, the error is only printed and the button still switches to
                    // reading.
                    psBookStr = new PrintStream(new FileOutputStream(new File(Environment.getExternalStorageDirectory().getPath() + "/ZHXY/" + bookInfo.getName() + "/bookStr.js")));
                    psBookStr.println(bookStr);
                    psBookStr.flush();
                    psBookStr.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            isExist = true;
            tv_ebook_add.setText("开始阅读");
            iv_ebook_add.setBackgroundResource(R.drawable.ebook_read);
        }
    }

    /**
     * Queries the single row for id; a missing row, a null cursor or any status other than
     * successful gives false. The cursor is closed before returning.
     */
    private boolean isDownloadSuccessful(long id) {
        boolean ok = false;
        Cursor c = manager.query(new DownloadManager.Query().setFilterById(id));
        if (c != null) {
            if (c.moveToFirst()) {
                ok = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL;
            }
            c.close();
        }
        return ok;
    }

    @Override
    protected void onDestroy() {
        // 取消掉注册的广播接收者
        if (receiver != null) {
            // Unregistered here because it was registered once in init; otherwise it would keep a
            // reference to this activity after it is destroyed.
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    class DownloadCompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                long downId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                boolean found = false;
                // Only ids from this screen's current run are found and removed. Broadcasts for
                // other downloads return early without touching the UI.
                for (int i = downIds.size() - 1; i >= 0; i--) {
                    if (downIds.get(i) == downId) {
                        downIds.remove(i);
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    return;
                }
                // A failed chapter ends the run: the remaining ids are cleared so their later
                // broadcasts are ignored, and the button offers a retry. The downloads already
                // queued are not removed from DownloadManager.
                if (!isDownloadSuccessful(downId)) {
                    downIds.clear();
                    isDownLoad = false;
                    progressBar.setVisibility(View.GONE);
                    resultView.setVisibility(View.GONE);
                    ll_ebook_add.setVisibility(View.VISIBLE);
                    tv_ebook_add.setText("重新下载");
                    Toast.makeText(context, R.string.error, Toast.LENGTH_LONG).show();
                    return;
                }
                // Progress is the chapters finished over the total, including chapters skipped
                // because they were on disk. Example: 10 chapters with 4 already present enqueues
                // 6; the first completion leaves 5 ids, giving (10-5)*100/10 = 50%.
                resultView.setText((chapterNumber - downIds.size()) * 100 / chapterNumber + "%");
                progressBar.setProgress((chapterNumber - downIds.size()) * 100 / chapterNumber);
                // The last enqueued chapter has finished, so the book is indexed and reading is
                // enabled.
                if (downIds.size() == 0) {
                    whenDownloaded();
                    Toast.makeText(context, "下载完成", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
