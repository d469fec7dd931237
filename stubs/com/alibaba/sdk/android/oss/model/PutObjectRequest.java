/* Stand-in for the Aliyun OSS Android SDK (object storage, a cloud service; not served): only the members the app calls. Objects are kept as files under the app's files dir, and their public URL is that file's Uri. */
package com.alibaba.sdk.android.oss.model;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;

public class PutObjectRequest {
    private final String mBucketName;
    private final String mObjectKey;
    private final byte[] mUploadData;
    private OSSProgressCallback<PutObjectRequest> mProgressCallback;

    public PutObjectRequest(String bucketName, String objectKey, byte[] uploadData) {
        mBucketName = bucketName;
        mObjectKey = objectKey;
        mUploadData = uploadData;
    }

    public String getBucketName() {
        return mBucketName;
    }

    public String getObjectKey() {
        return mObjectKey;
    }

    public byte[] getUploadData() {
        return mUploadData;
    }

    public OSSProgressCallback<PutObjectRequest> getProgressCallback() {
        return mProgressCallback;
    }

    public void setProgressCallback(OSSProgressCallback<PutObjectRequest> progressCallback) {
        mProgressCallback = progressCallback;
    }
}
