package report;

/** A client event of the push SDK. */
public class EventBuilder extends ReportItem {
    public String interfaceId;
    public String eventId;
    public int eventType;
    public long eventTime;
    public String eventContent;
    public String source;
}
