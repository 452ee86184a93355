/*
 * Builds Retrofit converters from one shared Gson instance. Response bodies are handed to
 * MyResponseConverter together with the Gson, the adapter and the target type. Request bodies are
 * written by the nested JsonRequestBodyConverter as UTF-8 JSON with a JSON content type.
 */
package com.elneria.common.network.factory;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import okio.Buffer;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Retrofit 的 Gson 转换：响应体由 MyResponseConverter 解析，请求体写成 JSON
 */
public class MyGsonConverterFactory extends Converter.Factory {
    /**
     * Every request body built here carries this content type, whatever value is converted.
     */
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    private final Gson gson;

    public static MyGsonConverterFactory create() {
        return create(new Gson());
    }

    /**
     * Fails early on a null Gson, so later converter creation can use the field without checks.
     */
    public static MyGsonConverterFactory create(Gson gson) {
        if (gson == null) {
            throw new NullPointerException("gson == null");
        }
        return new MyGsonConverterFactory(gson);
    }

    private MyGsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The adapter is looked up once per Retrofit method type, and the raw type is also passed
        // on so MyResponseConverter can choose its own parsing.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new MyResponseConverter<>(gson, adapter, type);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new JsonRequestBodyConverter<>(gson, adapter);
    }

    /**
     * Serializes one request value through the typed adapter into an in-memory buffer, then wraps
     * the bytes as the request body.
     */
    private static final class JsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
        private final Gson gson;
        private final TypeAdapter<T> adapter;

        @SuppressWarnings("unchecked")
        JsonRequestBodyConverter(Gson gson, TypeAdapter<?> adapter) {
            this.gson = gson;
            // The unchecked cast is sound only because the factory builds the adapter from the
            // same type that Retrofit converts.
            this.adapter = (TypeAdapter<T>) adapter;
        }

        @Override
        public RequestBody convert(T value) throws IOException {
            Buffer buffer = new Buffer();
            Writer writer = new OutputStreamWriter(buffer.outputStream(), StandardCharsets.UTF_8);
            JsonWriter jsonWriter = gson.newJsonWriter(writer);
            adapter.write(jsonWriter, value);
            // Closing flushes the JsonWriter and the OutputStreamWriter beneath it; without this,
            // bytes still held in the writer's buffer would be missing when the buffer is read.
            jsonWriter.close();
            return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
        }
    }
}
