package net.synovel;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import e.c0;
import e.w;

import i.e_2;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

public final class GsonRequestBodyConverter<T> implements e_2 {
    /**
     * The declared charset matches the UTF-8 writer used in convert.
     */
    public static final w MEDIA_TYPE = w.b("application/json; charset=UTF-8");
    public static final Charset UTF_8 = Charset.forName("UTF-8");

    public final Gson gson;
    public final TypeAdapter<T> adapter;

    public GsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @SuppressWarnings("unchecked")
    @Override public Object convert(Object value) throws IOException {
        f.e_2 buffer = new f.e_2();
        Writer writer = new OutputStreamWriter(buffer.d(), UTF_8);
        JsonWriter jsonWriter = gson.newJsonWriter(writer);
        adapter.write(jsonWriter, (T) value);
        // Closing flushes the writer's buffered characters. Without it the buffer could be read
        // before all the JSON reaches it.
        jsonWriter.close();
        return c0.a(MEDIA_TYPE, buffer.h());
    }
}
