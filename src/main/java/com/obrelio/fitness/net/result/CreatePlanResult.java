/*
 * Response to creating a plan. The new id arrives as a string under result.
 */
package com.obrelio.fitness.net.result;

public class CreatePlanResult extends BaseResult {

    public String result;//服务器返回新增的id

}
