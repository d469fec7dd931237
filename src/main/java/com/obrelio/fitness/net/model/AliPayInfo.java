package com.obrelio.fitness.net.model;

/**
 * BaseResult response whose payload is one string in data.
 */
public class AliPayInfo extends BaseResult {
    public String data;
}
