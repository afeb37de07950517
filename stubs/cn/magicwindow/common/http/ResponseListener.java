// Stand-in for the not-served marketing/deep-link SDK: the answer to one of its requests.
package cn.magicwindow.common.http;

public interface ResponseListener {
    void onSuccess(Object result);

    void onFail(Exception e);
}
