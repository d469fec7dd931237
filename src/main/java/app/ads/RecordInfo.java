/*
 * Plain mutable holder of a named record's time, status, count, value and duration.
 */
package app.ads;

public final class RecordInfo {
    public String name;
    public long time;
    public int status;
    public int count;
    public String value;
    public long duration;
}
