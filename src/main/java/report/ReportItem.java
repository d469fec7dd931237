package report;

/** One item of the client report: an event or a performance record. */
public class ReportItem {
    public int production;
    public int reportType;
    public String sdkVersion;
}
