/*
 * Payment response whose payload sits under data rather than result, unlike most wrappers here.
 */
package com.obrelio.fitness.net.result;

public class AliPayInfo extends BaseResult {

    public String data;//付款信息

}
