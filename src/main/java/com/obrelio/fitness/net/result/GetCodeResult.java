/*
 * Response to a code request; result is a small object whose only field is codeKey.
 */
package com.obrelio.fitness.net.result;

public class GetCodeResult extends BaseResult {

    public Data result;

    public static class Data {
        public String codeKey;
    }
}
