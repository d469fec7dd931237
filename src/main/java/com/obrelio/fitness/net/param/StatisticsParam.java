/*
 * Request body for statistics, selected by a flag and a type. The constants give the string values
 * offered for these, but both fields are plain Strings and any value is stored.
 */
package com.obrelio.fitness.net.param;

public class StatisticsParam extends BaseParam {
    public static final String WEEK = "week";
    public static final String MONTH = "month";
    public static final String DAY = "day";
    public static final String POSITION = "position";
    public static final String TIME = "time";
    public static final String WEIGHT = "weight";
    public String flag;
    public String type;

    /**
     * Leaves both fields null, and a default Gson then omits them from toString's JSON.
     */
    public StatisticsParam() {
    }

    public StatisticsParam(String flag, String type) {
        this.flag = flag;
        this.type = type;
    }
}
