// Stand-in for MuPDF's MuPDFCore: opens a local PDF with android.graphics.pdf.PdfRenderer,
// counts its pages and draws them into bitmaps. Where PdfRenderer cannot work (no native library,
// as under Robolectric) the pages are counted from the file's page objects and none is drawn.
package com.artifex.mupdfdemo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MuPDFCore {

    private ParcelFileDescriptor mFileDescriptor;
    private PdfRenderer mRenderer;
    private final int mPageCount;

    /**
     * @throws Exception if the file is missing, is not a PDF, or needs a password (PdfRenderer
     *             cannot decrypt), so the caller takes its "open failed" path
     */
    public MuPDFCore(Context context, String filename) throws Exception {
        int pages = 0;
        try {
            mFileDescriptor = ParcelFileDescriptor.open(new File(filename), ParcelFileDescriptor.MODE_READ_ONLY);
            mRenderer = new PdfRenderer(mFileDescriptor);
            pages = mRenderer.getPageCount();
        } catch (Exception | LinkageError e) {
            // PdfRenderer cannot open it here: counted from the file below, which refuses what is no PDF
        }
        if (pages <= 0) {
            onDestroy();
            pages = countPageObjects(new File(filename));
        }
        mPageCount = pages;
    }

    /** The /Type /Page objects of a PDF file; a file that is no PDF or is encrypted is refused. */
    private static int countPageObjects(File file) throws Exception {
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF-") || text.contains("/Encrypt")) {
            throw new Exception("Cannot open document: " + file);
        }
        int pages = 0;
        Matcher matcher = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])").matcher(text);
        while (matcher.find()) {
            pages++;
        }
        return pages;
    }

    public synchronized int countPages() {
        return mPageCount;
    }

    /** Files that need a password are refused by the constructor, so an open document never needs one. */
    public boolean needsPassword() {
        return false;
    }

    /** An open document is never locked, so any password is accepted. */
    public boolean authenticatePassword(String password) {
        return mRenderer != null;
    }

    /**
     * Draws a page on white, as large as fits in maxWidth x maxHeight with the page's aspect ratio.
     *
     * @return the bitmap, or null if the document is closed or the page does not exist
     */
    public synchronized Bitmap drawPage(int pageIndex, int maxWidth, int maxHeight) {
        if (mRenderer == null || pageIndex < 0 || pageIndex >= mPageCount || maxWidth <= 0 || maxHeight <= 0) {
            return null;
        }
        PdfRenderer.Page page = mRenderer.openPage(pageIndex);
        try {
            int pageWidth = Math.max(1, page.getWidth());
            int pageHeight = Math.max(1, page.getHeight());
            float scale = Math.min((float) maxWidth / pageWidth, (float) maxHeight / pageHeight);
            int width = Math.max(1, Math.round(pageWidth * scale));
            int height = Math.max(1, Math.round(pageHeight * scale));
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            // A null transform scales the page to fill the bitmap, which has the page's proportions.
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            return bitmap;
        } finally {
            page.close();
        }
    }

    public synchronized void onDestroy() {
        if (mRenderer != null) {
            mRenderer.close();
            mRenderer = null;
        }
        if (mFileDescriptor != null) {
            try {
                mFileDescriptor.close();
            } catch (IOException e) {
                // nothing left to release
            }
            mFileDescriptor = null;
        }
    }
}
