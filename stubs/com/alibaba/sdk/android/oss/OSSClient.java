// Stand-in for Alibaba OSS's OSSClient (not served): stores objects as files under <files dir>/oss/<bucket>/<key> and reads them back, each call on its own background thread which also runs the callbacks; no network, credentials or retries.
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
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public class OSSClient implements OSS {
    private final File mRoot;
    private final String mEndpoint;

    public OSSClient(Context context, String endpoint, OSSCredentialProvider credentialProvider, ClientConfiguration conf) {
        mRoot = new File(context.getFilesDir(), "oss");
        mEndpoint = endpoint;
    }

    @Override
    public OSSAsyncTask<PutObjectResult> asyncPutObject(final PutObjectRequest request,
            final OSSCompletedCallback<PutObjectRequest, PutObjectResult> completedCallback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File src = new File(request.getUploadFilePath());
                File dst = object(request.getBucketName(), request.getObjectKey());
                dst.getParentFile().mkdirs();
                OSSProgressCallback<PutObjectRequest> progress = request.getProgressCallback();
                try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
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
                File file = object(request.getBucketName(), request.getObjectKey());
                if (!file.isFile()) {
                    completedCallback.onFailure(request, null, new ServiceException(404, "NoSuchKey",
                            "The specified key does not exist.", UUID.randomUUID().toString(), mEndpoint));
                    return;
                }
                InputStream content;
                try {
                    content = new FileInputStream(file);
                } catch (IOException e) {
                    completedCallback.onFailure(request, new ClientException(e), null);
                    return;
                }
                completedCallback.onSuccess(request, new GetObjectResult(content));
            }
        }, "oss-get").start();
        return new OSSAsyncTask<>();
    }

    private File object(String bucket, String key) {
        return new File(new File(mRoot, bucket), key);
    }
}
