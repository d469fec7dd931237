/* Stand-in for the Aliyun OSS Android SDK (object storage, a cloud service; not served): only the members the app calls. Objects are kept as files under the app's files dir, and their public URL is that file's Uri. */
package com.alibaba.sdk.android.oss.common.auth;

/** Would fetch temporary credentials from the app server's token URL; the local store needs none. */
public class OSSAuthCredentialsProvider implements OSSCredentialProvider {
    private final String mAuthServerUrl;

    public OSSAuthCredentialsProvider(String authServerUrl) {
        mAuthServerUrl = authServerUrl;
    }
}
