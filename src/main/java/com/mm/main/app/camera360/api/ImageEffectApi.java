package com.mm.main.app.camera360.api;

import com.mm.main.app.camera360.schema.Resource;
import com.mm.main.app.camera360.schema.Result;

import retrofit2.b.c;
import retrofit2.b.e;
import retrofit2.b.f;
import retrofit2.b.o;
import retrofit2.b.s;
import retrofit2.b.t;
import retrofit2.b_2;

/**
 * Wire field names come from the annotation strings, not the Java parameter names: transparency is
 * sent as "x:strength" and rotateDegree as "x:rotateAngle".
 */
public interface ImageEffectApi {

    @f(a = "/uploadtoken")
    b_2<Resource> fetchUploadToken(@t(a = "uploadOnly") String uploadOnly);

    @o(a = "/pics/{key}/effects")
    @e
    b_2<Result> submitEffect(@s(a = "key") String key,
                               @c(a = "x:filter") String filter,
                               @c(a = "x:strength") String transparency,
                               @c(a = "x:rotateAngle") String rotateDegree,
                               @c(a = "x:mirrorX") String mirrorX,
                               @c(a = "x:mirrorY") String mirrorY);

}
