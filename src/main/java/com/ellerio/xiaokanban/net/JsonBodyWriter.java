/*
 * Builds a JSON request body in memory by wrapping a Jackson generator that writes into a byte
 * buffer. create pairs a fresh generator with its own ByteArrayOutputStream. Callers then open a
 * root object, add fields, arrays and nested objects through chained calls, and close the scopes
 * they opened. They finish with toBytes, which flushes and closes the generator and returns the
 * bytes. Put methods with a nullable value skip the field on null unless addIfNull is set; then
 * they write an explicit null, or an empty array for lists.
 */
package com.ellerio.xiaokanban.net;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerator;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * post请求的字符串流进行构造的工具类
 */
public class JsonBodyWriter {
    /**
     * json数据的格式化器
     */
    private static JsonFactory factory = new JsonFactory();

    /**
     * Generator bound to stream; every put and begin/end call writes through it, and Jackson
     * rejects a named field written outside an open object.
     */
    private JsonGenerator writer;

    /**
     * Buffer read by toBytes; it belongs to this writer alone.
     */
    private ByteArrayOutputStream stream;

    private JsonBodyWriter(JsonGenerator writer, ByteArrayOutputStream stream) {
        this.writer = writer;
        this.stream = stream;
    }

    /**
     * 创建一个post请求的字符流写入器
     */
    public static JsonBodyWriter create() throws IOException {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Jackson encodes output written to a byte stream as UTF-8 by default.
        JsonGenerator encoder = factory.createGenerator(stream);

        return new JsonBodyWriter(encoder, stream);
    }

    /**
     * 添加非空的boolean值
     */
    public JsonBodyWriter putBoolean(String name, Boolean value) throws IOException {
        return putBoolean(name, value, false);
    }

    /**
     * 添加boolean值
     */
    public JsonBodyWriter putBoolean(String name, Boolean value, boolean addIfNull)
            throws IOException {
        // Null is skipped unless addIfNull is set; a non-null Boolean is unboxed and written as
        // true or false.
        if (value == null) {
            if (addIfNull) {
                putNull(name);
            }

        } else {
            writer.writeBooleanField(name, value);
        }

        return this;
    }

    /**
     * 添加非空的long值
     */
    public JsonBodyWriter putLong(String name, Long value) throws IOException {
        return putLong(name, value, false);
    }

    /**
     * 添加long值
     */
    public JsonBodyWriter putLong(String name, Long value, boolean addIfNull)
            throws IOException {
        // For example, putLong("count", null) writes nothing, putLong("count", null, true) writes
        // "count":null, and putLong("count", 5L, true) writes "count":5.
        if (value == null) {
            if (addIfNull) {
                putNull(name);
            }

        } else {
            writer.writeNumberField(name, value);
        }

        return this;
    }

    /**
     * 添加非空的String值
     */
    public JsonBodyWriter putString(String name, String value) throws IOException {
        return putString(name, value, false);
    }

    /**
     * 添加String值
     */
    public JsonBodyWriter putString(String name, String value, boolean addIfNull)
            throws IOException {
        if (value == null) {
            if (addIfNull) {
                putNull(name);
            }

        } else {
            writer.writeStringField(name, value);
        }

        return this;
    }


    /**
     * 添加非空的long数组，如果数组为null，直接返回
     */
    public JsonBodyWriter putLongArray(String name, List<Long> longList)
            throws IOException {
        return putLongArray(name, longList, false);
    }

    /**
     * 添加long数组
     */
    public JsonBodyWriter putLongArray(String name, List<Long> longList, boolean addIfNull)
            throws IOException {
        // A null list with addIfNull writes "name":[] rather than null, unlike the scalar put
        // methods.
        if (longList == null) {
            if (!addIfNull) {
                return this;
            }

            longList = Collections.emptyList();
        }

        writer.writeArrayFieldStart(name);
        // Each element is unboxed to long, so a null element throws NullPointerException after the
        // array field has already been opened.
        for (long value : longList) {
            writer.writeNumber(value);
        }
        writer.writeEndArray();

        return this;
    }

    /**
     * 添加非空的String数组
     */
    public JsonBodyWriter putStringArray(String name, List<String> strList) throws IOException {
        return putStringArray(name, strList, false);
    }

    /**
     * 添加String数组
     */
    public JsonBodyWriter putStringArray(String name, List<String> strList, boolean addIfNull)
            throws IOException {
        // Same null handling as putLongArray: the field is skipped, or written as an empty array
        // when addIfNull is true.
        if (strList == null) {
            if (!addIfNull) {
                return this;
            }

            strList = Collections.emptyList();
        }

        writer.writeArrayFieldStart(name);
        for (String str : strList) {
            writer.writeString(str);
        }
        writer.writeEndArray();

        return this;
    }

    /**
     * 添加空值
     */
    public JsonBodyWriter putNull(String name) throws IOException {
        // The name and the value are written as two calls, so this must run inside an open object.
        writer.writeFieldName(name);
        writer.writeNull();

        return this;
    }

    /**
     * 开始添加数组
     */
    public JsonBodyWriter beginArray(String name) throws IOException {
        // Opens a named array inside the current object; pair it with endArray.
        writer.writeArrayFieldStart(name);
        return this;
    }

    /**
     * 数组结束
     */
    public JsonBodyWriter endArray() throws IOException {
        writer.writeEndArray();

        return this;
    }

    /**
     * 开始添加json
     */
    public JsonBodyWriter beginObject(String name) throws IOException {
        writer.writeObjectFieldStart(name);

        return this;
    }

    /**
     * 开始添加无名称json（根对象或数组元素）
     */
    public JsonBodyWriter beginObject() throws IOException {
        writer.writeStartObject();

        return this;
    }

    /**
     * 开始添加数组中的无名称json
     */
    public JsonBodyWriter beginUnnamedObject() throws IOException {
        // Same as beginObject(), named for writing objects as array elements.
        return beginObject();
    }

    /**
     * json结束
     */
    public JsonBodyWriter endObject() throws IOException {
        writer.writeEndObject();

        return this;
    }

    /**
     * 开始添加无名称数组
     */
    public JsonBodyWriter beginUnnamedArray() throws IOException {
        writer.writeStartArray();

        return this;
    }

    /**
     * 生成字符的byte数组并关闭
     */
    public byte[] toBytes() throws IOException {
        // Flushing pushes Jackson's buffered output into stream before its contents are copied.
        // The generator is then closed, so this writer cannot be used again.
        writer.flush();
        writer.close();

        byte[] data = stream.toByteArray();

        // Closing a ByteArrayOutputStream does not affect the array already copied out.
        stream.close();

        return data;
    }
}
