package app.ads;

/** A message that reads and writes itself through a TProtocol. */
public interface TSerializable {
    void read(TProtocol protocol) throws TException;

    void write(TProtocol protocol) throws TException;
}
