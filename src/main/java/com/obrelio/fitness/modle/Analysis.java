/*
 * Label and float value pair, filled through public fields.
 */
package com.obrelio.fitness.modle;

//分析数据
public class Analysis {
    public String lab;
    public float val;

    public Analysis() {
    }
}
