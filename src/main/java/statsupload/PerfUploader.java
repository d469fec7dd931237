package statsupload;

/** Sends what it has cached. */
public interface PerfUploader {
    void upload();
}
