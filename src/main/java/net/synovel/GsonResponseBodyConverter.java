/*
 * Converts a response body in two passes. It first reads the text as a BaseResponse and throws a
 * PayloadException, with the code, message and recorded request path, when isSuccess() is false.
 * It then parses the same text into the target type with the adapter.
 */
package net.synovel;

import com.android.base.net.BaseResponse;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import app.network.exception.PayloadException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import retrofit2.Converter;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;

public final class GsonResponseBodyConverter<T> implements Converter {
    public final Gson gson;
    public final TypeAdapter<T> adapter;
    public String                      requestPath;

    public GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter, String requestPath) {
        this.gson = gson;
        this.adapter = adapter;
        this.requestPath = requestPath;
    }

    @Override public Object convert(Object o) throws IOException {
        ResponseBody value = (ResponseBody) o;

        // The body is read fully into a string once, so the same text can be parsed twice.
        String response = value.string();
        try {
            BaseResponse wraperResponse = gson.fromJson(response, BaseResponse.class);
            if (!wraperResponse.isSuccess()) {
                throw new PayloadException(wraperResponse.code, wraperResponse.message, requestPath);
            }
        } catch (JsonSyntaxException e) {
            //Exception may happened on non BaseResponse JSON data;
        }

        MediaType mediaType = value.contentType();
        // The string is turned back into bytes and decoded with the same charset, taken from the
        // content type or UTF-8 when none is named, so the round trip keeps its characters.
        Charset charset = mediaType != null ? mediaType.charset(GsonRequestBodyConverter.UTF_8) : GsonRequestBodyConverter.UTF_8;
        InputStream inputStream = new ByteArrayInputStream(response.getBytes(charset));
        Reader reader = new InputStreamReader(inputStream, charset);
        JsonReader jsonReader = gson.newJsonReader(reader);
        try {
            return adapter.read(jsonReader);
        } finally {
            value.close();
        }
    }
}
