package com.obrelio.fitness.net.model;

/**
 * BaseResult response whose payload is one string in result.
 */
public class UploadResult extends BaseResult {
    public String result;
}
