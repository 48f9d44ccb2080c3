// Stand-in for MuPDF's MuPDFCore: opens a local PDF with android.graphics.pdf.PdfRenderer,
// counts its pages and draws them into bitmaps.
package com.artifex.mupdfdemo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;

public class MuPDFCore {

    private ParcelFileDescriptor mFileDescriptor;
    private PdfRenderer mRenderer;
    private final int mPageCount;

    /**
     * @throws Exception if the file is missing, is not a PDF, or needs a password (PdfRenderer
     *             cannot decrypt), so the caller takes its "open failed" path
     */
    public MuPDFCore(Context context, String filename) throws Exception {
        try {
            mFileDescriptor = ParcelFileDescriptor.open(new File(filename), ParcelFileDescriptor.MODE_READ_ONLY);
            mRenderer = new PdfRenderer(mFileDescriptor);
            mPageCount = mRenderer.getPageCount();
        } catch (Exception | LinkageError e) {
            onDestroy();
            throw new Exception("Cannot open document: " + filename + " (" + e + ")", e);
        }
    }

    public synchronized int countPages() {
        return mRenderer == null ? 0 : mPageCount;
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
