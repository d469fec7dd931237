/* Stand-in for the Aliyun OSS Android SDK (object storage, a cloud service; not served): only the members the app calls. Objects are kept as files under the app's files dir, and their public URL is that file's Uri. */
package com.alibaba.sdk.android.oss;

public class ServiceException extends Exception {
}
