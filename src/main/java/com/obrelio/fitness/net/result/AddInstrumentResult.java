/*
 * Response to adding a custom instrument. The payload is a plain string under result, not an
 * object.
 */
package com.obrelio.fitness.net.result;

public class AddInstrumentResult extends BaseResult {

    public String result;//服务器新增的自定义器械id

}
