/*
 * Downloads a PDF into the app's private files folder and shows it in a WebView through the
 * bundled pdf.js viewer page. onCreate reads the "url" and "title" extras, configures the WebView,
 * sets pdfPath and then starts the download. pdfPath must be set first, because the task writes to
 * it and openFile later reads it. The download listener never touches views itself. It posts
 * Message codes to m_Handler, which logs a percentage for progress and calls openFile on
 * completion. onDestroy uses the stored downloadId to pause the task and empties the handler
 * queue.
 */
package com.lormetix.yuhuiai.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.lormetix.yuhuiai.R;

import java.io.File;
import java.math.BigDecimal;

public class PDFActivity extends AppCompatActivity {

    private WebView mWebView;
    private TextView titleTv;
    private Button btn_jump;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        mWebView = findViewById(R.id.webView2);
        titleTv = findViewById(R.id.title_tv);
        Intent intent = getIntent();
        // May be null or empty when the caller passes no address; the call at the end of onCreate
        // handles that case.
        String url = intent.getStringExtra("url");
        String title = intent.getStringExtra("title");
        titleTv.setText(title);
        WebSettings webSetting = mWebView.getSettings();
        // The viewer page opened by openFile is a pdf.js page, which needs JavaScript to render
        // anything.
        webSetting.setJavaScriptEnabled(true);
        webSetting.setAllowFileAccess(true);
        // 缩放操作
        webSetting.setSupportZoom(true);
        webSetting.setDatabaseEnabled(true);


        //允许webview对文件的操作
        webSetting.setAllowFileAccess(true);
        //设置缓存
        webSetting.setDomStorageEnabled(true);
        webSetting.setAllowFileAccess(true);
        // The viewer page reads the downloaded PDF through its file URL, but reaches no other origin.
        webSetting.setAllowFileAccessFromFileURLs(true);
        webSetting.setAllowUniversalAccessFromFileURLs(false);

        // One fixed file name is used, so each visit replaces the previous download instead of
        // keeping several files.
        pdfPath = getApplicationContext().getFilesDir()
                .getAbsolutePath() + "/installPackage.pdf";
        String defaultUrl = "https://www.w3.org/WAI/ER/tests/xhtml/testfiles/resources/pdf/dummy.pdf";
        // A missing or empty "url" extra falls back to a fixed sample PDF address, so the screen
        // always has something to load.
        downLoaderFile(TextUtils.isEmpty(url) ? defaultUrl : url);

    }

    /**
     * Shared by downLoaderFile, which writes the file, and openFile, which checks it exists and
     * passes it to the viewer.
     */
    String pdfPath;
    FileDownloader fileDownloader;
    /**
     * Id returned by start(); onDestroy needs it to pause this particular task.
     */
    private int downloadId;

    /**
     * Starts one download into pdfPath. Results are posted to m_Handler, and only a
     * completed download leads to openFile().
     */
    private void downLoaderFile(String downloadurl) {
        FileDownloader.setup(PDFActivity.this);
        fileDownloader = FileDownloader.getImpl();

        // Clears the downloader's stored task data before the old file is deleted, so no earlier
        // record is left for this path.
        fileDownloader.clearAllTaskData();


        // The boolean result is ignored; when there is no earlier copy this simply returns false
        // and the download goes ahead.
        deleteFiles(pdfPath);
        // Progress callbacks are capped at about 300 for the whole download, and the speed figure
        // is refreshed at most every 500 ms.
        downloadId = fileDownloader.create(downloadurl)
                .setPath(pdfPath)
                //设置进度回调不要那么频繁
                .setCallbackProgressTimes(300)
                .setMinIntervalUpdateSpeed(500)
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        //等待
                        Message message = m_Handler.obtainMessage();
                        // The handler takes no action for this code; the text in obj is only a
                        // label.
                        message.what = fileDownloader_pending;
                        message.obj = "pending";
                        m_Handler.sendMessage(message);
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                        Message message = m_Handler.obtainMessage();
                        message.what = fileDownloader_progress;
                        // Byte counts travel in arg1 and arg2 as ints, so the handler can work out
                        // a percentage without reading obj.
                        message.arg1 = soFarBytes;
                        message.arg2 = totalBytes;
                        m_Handler.sendMessage(message);
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        //下载完成
                        Message message = m_Handler.obtainMessage();
                        // This is the only message that leads to openFile.
                        message.what = fileDownloader_completed;
                        message.obj = "completed";
                        m_Handler.sendMessage(message);
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                        Message message = m_Handler.obtainMessage();
                        // A pause is reported with the warn code, so the handler treats it the
                        // same as a warning, which means it does nothing.
                        message.what = fileDownloader_warn;
                        message.obj = "warn";
                        m_Handler.sendMessage(message);
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        // Any exception while building or sending the message ends the callback
                        // with nothing posted.
                        try {
                            // An error without a cause is reported as itself.
                            String error_msg = (e.getCause() == null ? e : e.getCause()).toString();

                            Message message = m_Handler.obtainMessage();
                            message.what = fileDownloader_error;
                            message.obj = error_msg;
                            m_Handler.sendMessage(message);
                        } catch (Exception exception) {
                        }
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                        Message message = m_Handler.obtainMessage();
                        message.what = fileDownloader_warn;
                        message.obj = "warn";
                        m_Handler.sendMessage(message);

                    }

                })
                .start();

    }

    /**
     * Leaving the screen pauses the download and drops its pending messages, so nothing reaches
     * the closed screen.
     */
    @Override
    protected void onDestroy() {
        // Called before super.onDestroy, while fileDownloader and downloadId still refer to the
        // task started in onCreate.
        fileDownloader.pause(downloadId);
        // A null token matches every entry, so queued progress and completed messages are removed
        // together.
        m_Handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Returns true only when an existing regular file was deleted; a missing path or a directory
     * gives false and nothing is removed.
     */
    private boolean deleteFiles(String fileName) {
        File file = new File(fileName);

        // 如果文件路径所对应的文件存在，并且是一个文件，则直接删除
        if (file.exists() && file.isFile()) {
            return file.delete();
        }
        return false;
    }

    /**
     * The five codes are distinct values for Message.what; pause and warn share
     * fileDownloader_warn.
     */
    public static final int fileDownloader_pending = 0x1;
    public static final int fileDownloader_progress = 0x2;
    public static final int fileDownloader_completed = 0x3;
    public static final int fileDownloader_warn = 0x4;
    public static final int fileDownloader_error = 0x5;

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so
     * handleMessage runs there and may touch mWebView.
     */
    private Handler m_Handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The pending, warn and error cases do nothing beyond leaving the switch.
                case fileDownloader_pending:

                    break;
                case fileDownloader_progress:

                    // The ratio is rounded to two decimals and then scaled. For example, 250000 of
                    // 1000000 bytes gives 0.25, so 25 is logged, and 1 of 2 gives 0.5, so 50 is
                    // logged.
                    int progress_num = (int) (div(msg.arg1, msg.arg2, 2) * 100);
                    Log.d("percent", progress_num + "");
                    break;
                case fileDownloader_completed:

                    openFile();
                    break;
                case fileDownloader_warn:

                    break;
                case fileDownloader_error:


                    break;

            }
        }
    };

    /**
     * Each double is turned into an exact BigDecimal, and the quotient is rounded half-up to scale
     * decimals. For example, div(1, 8, 2) is 0.125, which rounds to 0.13.
     */
    public static double div(double v1, double v2, int scale) {
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    private void openFile() {
        try {
            // If the file is missing, the method returns quietly and the WebView keeps whatever it
            // showed before.
            if (!new File(pdfPath).exists()) {
                return;
            }

            // The local path goes to the viewer as its file query parameter, and the viewer then
            // reads the PDF through the file access enabled in onCreate.
            mWebView.loadUrl("file:///android_asset/pdfjs/web/viewer.html?file=" + pdfPath);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }





}
