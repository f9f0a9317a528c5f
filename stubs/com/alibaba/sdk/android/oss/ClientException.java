// Stand-in for Alibaba OSS's ClientException (not served): a local failure (e.g. unreadable file) of the OSSClient stand-in.
package com.alibaba.sdk.android.oss;

public class ClientException extends Exception {
    public ClientException(Throwable cause) {
        super(cause);
    }
}
