/*
 * Sends one or more image files as a multipart upload to the upload URL and turns the reply into a
 * callback result. Both uploadFile overloads build an UploadRequest with the form name img, add
 * the caller's map as headers and attach a MyUploadCallback that wraps the caller's callback. They
 * then enqueue it on the shared FileUploadManager and return without waiting. When the upload
 * ends, MyUploadCallback parses the response text with BaseCallConverter and reports success or
 * failure, calling onRequestFinish first.
 */
package com.evberio.clm.service.upload;

import com.evberio.clm.fileupload.FileUploadManager;
import com.evberio.clm.fileupload.UploadCallbackAdapter;
import com.evberio.clm.fileupload.UploadRequest;
import com.evberio.clm.fileupload.UploadRequestBuilder;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.protocol.converter.BaseCallConverter;
import com.evberio.clm.service.upload.entity.UploadPicResult;
import com.evberio.networklib.NetworkException;

import java.io.File;
import java.util.List;
import java.util.Map;

public class UploadHelper {
    /**
     * Created eagerly when the class loads, so getInstance never returns null and the private
     * constructor runs once.
     */
    private static UploadHelper sInstance = new UploadHelper();

    private FileUploadManager uploadManager;

    private UploadHelper() {
        uploadManager = FileUploadManager.getInstance();
    }

    public static UploadHelper getInstance() {
        return sInstance;
    }

    public void uploadFile(File photo, Map<String, String> paramMap, ResponseCallback<List<UploadPicResult>> responseCallback) {
        UploadRequest request = new UploadRequestBuilder()
                .setFormName("img")
                .setUrl(RequestUrlManager.getUploadFileUrl())
                .addFile(photo)
                .setListener(new MyUploadCallback(responseCallback))
                .addHeaders(paramMap)
                .build();
        uploadManager.enqueue(request);
    }

    public void uploadFile(List<File> photo, Map<String, String> paramMap, ResponseCallback<List<UploadPicResult>> responseCallback) {
        UploadRequest request = new UploadRequestBuilder()
                .setFormName("img")
                .setUrl(RequestUrlManager.getUploadFileUrl())
                .addFiles(photo)
                .setListener(new MyUploadCallback(responseCallback))
                .addHeaders(paramMap)
                .build();
        uploadManager.enqueue(request);
    }


    /**
     * A null callback is allowed; results and failures are then dropped silently, because every
     * report checks for null first.
     */
    class MyUploadCallback extends UploadCallbackAdapter {
        ResponseCallback<List<UploadPicResult>> callback;

        /**
         * Takes a raw ResponseCallback and stores it without a type check.
         */
        MyUploadCallback(ResponseCallback paramResponseCallback) {
            this.callback = paramResponseCallback;
        }

        private void callFailed(int paramInt, String paramString) {
            if (this.callback != null) {
                this.callback.onRequestFinish();
                this.callback.onFailure(paramInt, paramString);
            }
        }

        @Override
        public void onResponse(String paramString) {
            BaseCallConverter<List<UploadPicResult>> baseCallConverter = new BaseCallConverter<List<UploadPicResult>>() {
            };
            try {
                // A parse or server error surfaces as NetworkException, and the catch branch reads
                // the error code and message from the converter's result.
                baseCallConverter.responseConverter(null, paramString);
                if (callback != null) {
                    callback.onRequestFinish();
                    callback.onSuccess(baseCallConverter.getResult());
                }
            } catch (NetworkException e) {
                Response<List<UploadPicResult>> response = baseCallConverter.getResult();
                callFailed(response.getErrorCode(), response.getErrorMsg());
            }

        }

        @Override
        public void onUploadFailed(String paramString1, String paramString2) {
            super.onUploadFailed(paramString1, paramString2);
            // Transport-level failures are reported with the fixed code 1 and the second argument
            // as the message.
            callFailed(1, paramString2);
        }
    }
}
