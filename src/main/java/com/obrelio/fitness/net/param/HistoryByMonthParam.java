/*
 * Request body selecting history for one month, passed as a yearMonth string.
 */
package com.obrelio.fitness.net.param;

public class HistoryByMonthParam extends BaseParam {
    public String yearMonth;

    public HistoryByMonthParam(String yearMonth) {
        this.yearMonth = yearMonth;
    }
}
