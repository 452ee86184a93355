/*
 * Converts a Retrofit response body to T. It reads the whole body as a string, re-encodes that
 * string in the body's declared charset, and parses the result with the given Gson type adapter.
 * The body is closed whether parsing returns or throws.
 */
package com.elneria.common.network.factory;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import retrofit2.Converter;

public class MyResponseConverter<T> implements Converter<ResponseBody, T> {

    private final Gson gson;
    private Type mType;
    private TypeAdapter<T> adapter;

    MyResponseConverter(Gson gson, TypeAdapter<T> adapter, Type type) {
        this.gson = gson;
        this.adapter = adapter;
        this.mType = type;
    }


    @Override
    public T convert(ResponseBody value) throws IOException {
        String response = value.string();
        MediaType mediaType = value.contentType();
        // A missing content type, or one without a charset, falls back to UTF-8.
        Charset charset = mediaType != null ? mediaType.charset(StandardCharsets.UTF_8) : StandardCharsets.UTF_8;
        InputStream inputStream = new ByteArrayInputStream(response.getBytes(charset));
        Reader reader = new InputStreamReader(inputStream, charset);
        JsonReader jsonReader = gson.newJsonReader(reader);
        try {
            // Parse failures propagate to the caller, and the finally block still closes the body
            // first.
            return adapter.read(jsonReader);
        } finally {
            value.close();
        }
    }
}
