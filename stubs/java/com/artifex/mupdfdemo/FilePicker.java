// Stand-in for MuPDF's FilePicker: only the FilePickerSupport callback interface the reader's host
// implements; this viewer has no form fields that ask for a file.
package com.artifex.mupdfdemo;

public abstract class FilePicker {

    public interface FilePickerSupport {
        void performPickFor(FilePicker picker);
    }
}
