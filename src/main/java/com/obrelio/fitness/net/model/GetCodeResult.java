package com.obrelio.fitness.net.model;

/**
 * BaseResult response whose result object holds a single codeKey string.
 */
public class GetCodeResult extends BaseResult {
    public Data result;

    public static class Data{
        public String codeKey;
    }
}
