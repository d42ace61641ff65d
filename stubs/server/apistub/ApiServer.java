package apistub;

/** Skeleton: being written. */
public class ApiServer {
    public static ApiServer start(String dataFile) { return new ApiServer(); }
    public int port() { return 0; }
    public void stop() { }
    public String lastSms(String mobile) { return null; }
}
