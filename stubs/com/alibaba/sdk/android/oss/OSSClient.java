// Stand-in for Alibaba OSS's OSSClient (not served): puts and gets objects over plain HTTP at <endpoint><bucket>/<key> (the app's setting points the endpoint at the stand-in server), each call on its own background thread which also runs the callbacks; no credentials, signing or retries.
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

public class OSSClient implements OSS {
    private final String mEndpoint;

    public OSSClient(Context context, String endpoint, OSSCredentialProvider credentialProvider, ClientConfiguration conf) {
        mEndpoint = endpoint;
    }

    @Override
    public OSSAsyncTask<PutObjectResult> asyncPutObject(final PutObjectRequest request,
            final OSSCompletedCallback<PutObjectRequest, PutObjectResult> completedCallback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File src = new File(request.getUploadFilePath());
                OSSProgressCallback<PutObjectRequest> progress = request.getProgressCallback();
                try {
                    HttpURLConnection http = open(request.getBucketName(), request.getObjectKey());
                    http.setRequestMethod("PUT");
                    http.setDoOutput(true);
                    http.setFixedLengthStreamingMode(src.length());
                    try (InputStream in = new FileInputStream(src); OutputStream out = http.getOutputStream()) {
                        byte[] buffer = new byte[8192];
                        long current = 0;
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            current += n;
                            if (progress != null) {
                                progress.onProgress(request, current, src.length());
                            }
                        }
                    }
                    if (http.getResponseCode() != 200) {
                        completedCallback.onFailure(request, null, serviceException(http.getResponseCode()));
                        return;
                    }
                } catch (IOException e) {
                    completedCallback.onFailure(request, new ClientException(e), null);
                    return;
                }
                completedCallback.onSuccess(request, new PutObjectResult());
            }
        }, "oss-put").start();
        return new OSSAsyncTask<>();
    }

    @Override
    public OSSAsyncTask<GetObjectResult> asyncGetObject(final GetObjectRequest request,
            final OSSCompletedCallback<GetObjectRequest, GetObjectResult> completedCallback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                InputStream content;
                try {
                    HttpURLConnection http = open(request.getBucketName(), request.getObjectKey());
                    if (http.getResponseCode() != 200) {
                        completedCallback.onFailure(request, null, serviceException(http.getResponseCode()));
                        return;
                    }
                    content = http.getInputStream();
                } catch (IOException e) {
                    completedCallback.onFailure(request, new ClientException(e), null);
                    return;
                }
                completedCallback.onSuccess(request, new GetObjectResult(content));
            }
        }, "oss-get").start();
        return new OSSAsyncTask<>();
    }

    private HttpURLConnection open(String bucket, String key) throws IOException {
        return (HttpURLConnection) new URL(mEndpoint + bucket + "/" + key).openConnection();
    }

    private ServiceException serviceException(int status) {
        return new ServiceException(status, status == 404 ? "NoSuchKey" : "Error", "HTTP " + status,
                UUID.randomUUID().toString(), mEndpoint);
    }
}
