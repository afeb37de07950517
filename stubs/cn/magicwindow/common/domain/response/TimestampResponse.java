// Stand-in for the not-served marketing/deep-link SDK: the server's timestamp answer.
package cn.magicwindow.common.domain.response;

public class TimestampResponse {
    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        public long ts;
    }
}
