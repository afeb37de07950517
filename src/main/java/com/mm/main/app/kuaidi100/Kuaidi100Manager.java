/*
 * Sends one signed query per check call to a remote poll endpoint and delivers the parsed
 * Kuaidi100Response to the caller's Callback asynchronously. Each manager builds its OkHttp client
 * once, with the SSL factory and trust manager from SslContextManager. check builds a Retrofit
 * service on that client every call. It packs the two arguments into a JSON param string, signs it
 * with key and customer, and posts customer, sign and param as form fields.
 */
package com.mm.main.app.kuaidi100;

import com.mm.main.app.manager.SslContextManager;
import com.mm.main.app.utils.StringUtils2;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class Kuaidi100Manager {
    private static String TAG = "Kuaidi100Manager";
    /**
     * Read once when the class loads. The mm.kuaidi100.url system property overrides the default
     * base URL.
     */
    private static final String DOMAIN = System.getProperty("mm.kuaidi100.url", "http://poll.kuaidi100.com");
    private static final String key = "KUAIDI100_KEY_PLACEHOLDER";
    private static final String customer = "KUAIDI100_CUSTOMER_PLACEHOLDER";
    private OkHttpClient noCacheClient;

    /**
     * Both timeouts are applied in minutes, so connect and read may each wait up to 5 minutes.
     */
    private static final int TIMEOUT = 5;
    private static final int TIMEOUT_READ = 5;

    public Kuaidi100Manager() {
        noCacheClient = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT, TimeUnit.MINUTES)
                .readTimeout(TIMEOUT_READ, TimeUnit.MINUTES)
                .sslSocketFactory(SslContextManager.getInstance().getDefaultContext().getSocketFactory(), SslContextManager.getInstance().getTrustManager())
                .build();
    }

    public void check(String com, String num, Callback<Kuaidi100Response> callback)
    {
        KuaidiAPI service = new Retrofit.Builder()
                .baseUrl(DOMAIN)
                .client(noCacheClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(KuaidiAPI.class);

        String param = createParam(com, num);
        // Request signature: upper-case MD5 of param + key + customer
        String sign = StringUtils2.md5(param + key + customer).toUpperCase();
        Call<Kuaidi100Response> responseCall = service.trace(customer, sign, param);
        // enqueue runs the call off the calling thread and reports through the callback, so check
        // returns at once.
        responseCall.enqueue(callback);
    }

    private String createParam(String com, String num)
    {
        // With com abc and num 123 this yields {"com":"abc","num":"123"}. The same string is both
        // signed and sent.
        return "{"+
                "\"com\":"+"\"" + com + "\"" + "," +
                "\"num\":"+"\"" + num + "\"" +
                "}";
    }

    public interface KuaidiAPI {
        @FormUrlEncoded
        @POST("/poll/query.do")
        Call<Kuaidi100Response> trace(@Field(value="customer") String customer, @Field(value="sign") String sign, @Field(value="param") String param);
    }
}
