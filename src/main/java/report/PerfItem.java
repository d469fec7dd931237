package report;

/** A performance record of the push SDK. */
public class PerfItem extends ReportItem {
    public String interfaceId;
    public long value;
}
