package com.mm.main.app.camera360.api;

import com.mm.main.app.camera360.schema.Result;

import java.util.Map;

import okhttp3.ab;
import okhttp3.w;

import retrofit2.b.l;
import retrofit2.b.o;
import retrofit2.b.q;
import retrofit2.b.r;
import retrofit2.b_2;

/**
 * The response uses the same Result schema as ImageEffectApi.submitEffect.
 */
public interface FileUploadApi {

    @l
    @o(a = "/")
    b_2<Result> uploadFile(
            @r Map<String, ab> file,
            @q w.b requestToken
    );

}
