/*
 * Upload response whose result is a single string.
 */
package com.obrelio.fitness.net.result;

public class UploadResult extends BaseResult {

    public String result;//返回文件的url地址

}
