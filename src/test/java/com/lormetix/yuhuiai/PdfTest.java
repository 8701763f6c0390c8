/*
 * Opens PDFActivity with a URL on the test server and follows the file from download to display.
 * The WebView must not allow universal access from file URLs. The FileDownloader service the
 * activity asks for is built and started by hand, because Robolectric only records started
 * services. After that, the viewer must load the bundled pdf.js page pointing at the local copy.
 */
package com.lormetix.yuhuiai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.lormetix.yuhuiai.activity.PDFActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

public class PdfTest extends AppTestBase {

    @Test
    public void aPdfIsDownloadedAndOpenedInTheViewer() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PDFActivity.class)
                .putExtra("url", server.base() + "/files/guide.pdf").putExtra("title", "使用指南");
        PDFActivity activity = Robolectric.buildActivity(PDFActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.webView2);
        assertFalse(webView.getSettings().getAllowUniversalAccessFromFileURLs());
        // FileDownloader starts its service from its own launcher thread.
        waitUntil("the downloader service", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Intent downloader = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(FileDownloadService.SharedMainProcessService.class.getName(), downloader.getComponent().getClassName());
        Robolectric.buildService(FileDownloadService.SharedMainProcessService.class, downloader).create().startCommand(0, 1);
        waitUntil("the viewer", () -> shadowOf(webView).getLastLoadedUrl() != null);
        // The download is saved under the fixed name installPackage.pdf in the app's files
        // directory, whatever the URL's file name. Its contents must start with the PDF header and
        // mention guide.pdf, which ties the saved file to the requested URL.
        File pdf = new File(activity.getFilesDir(), "installPackage.pdf");
        assertEquals("file:///android_asset/pdfjs/web/viewer.html?file=" + pdf.getAbsolutePath(),
                shadowOf(webView).getLastLoadedUrl());
        assertTrue(new String(Files.readAllBytes(pdf.toPath())).startsWith("%PDF-"));
        assertTrue(new String(Files.readAllBytes(pdf.toPath())).contains("(guide.pdf)"));
    }
}
