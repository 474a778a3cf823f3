/*
 * Plugs into Retrofit as a converter factory that checks each response body's code before handing
 * back a value. responseBodyConverter looks up one Gson adapter for the requested type. The
 * converter it returns reads the body as text and parses it into BaseModel to check the code. Only
 * then does it parse the same text again into the requested type. A failing code ends the call
 * with ApiException instead of a value.
 */
package com.ralbenex.videopro.api.converter;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.ralbenex.videopro.api.error.ApiException;
import com.ralbenex.videopro.model.BaseModel;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Gson converter for the backend's answers: an answer whose code is not success becomes an ApiException.
 * Code 1035 (account must bind a phone) is handed on, as the login screens read it in onSuccess.
 */
public class JsonConverterFactory extends Converter.Factory {
    public static final int SUCCESS = 200;
    public static final int NEED_BIND_PHONE = 1035;
    private final Gson gson;

    private JsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    public static JsonConverterFactory create(Gson gson) {
        return new JsonConverterFactory(gson);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        final TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                try {
                    // A body can be read only once, so the text is kept and parsed twice, first as
                    // BaseModel and then as the requested type.
                    String json = value.string();
                    BaseModel base = gson.fromJson(json, BaseModel.class);
                    // Gson returns null for an empty body, so that case becomes a parse error
                    // instead of a missing code.
                    if (base == null) {
                        throw new JsonParseException("empty answer");
                    }
                    // For example, a code of 500 throws ApiException(500, msg), and the adapter
                    // never runs on that answer.
                    if (base.code != SUCCESS && base.code != NEED_BIND_PHONE) {
                        throw new ApiException(base.code, base.msg);
                    }
                    return adapter.fromJson(json);
                } finally {
                    // Runs after a return and after every throw, so the body is closed either way.
                    value.close();
                }
            }
        };
    }
}
