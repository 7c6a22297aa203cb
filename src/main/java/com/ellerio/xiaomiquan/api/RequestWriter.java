/*
 * Wraps a Jackson JsonGenerator that writes into an in-memory byte buffer, and offers chainable
 * calls for building a JSON request body. A writer comes from create, objects and fields are
 * written to it in order, and toByteArray finishes it by flushing and closing the generator and
 * returning the bytes. After toByteArray the generator is closed, so nothing more can be written.
 * The optional writers leave out a null field unless told to write an explicit null.
 */
package com.ellerio.xiaomiquan.api;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerator;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

@SuppressWarnings({"SameParameterValue", "WeakerAccess", "unused"})
public class RequestWriter {
    // One factory is shared; each create call gets its own generator and its own buffer.
    private static JsonFactory factory = new JsonFactory();

    private JsonGenerator encoder;
    private ByteArrayOutputStream buffer;

    private RequestWriter(JsonGenerator encoder, ByteArrayOutputStream buffer) {
        this.encoder = encoder;
        this.buffer = buffer;
    }

    public static RequestWriter create() throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        return new RequestWriter(factory.createGenerator(buffer), buffer);
    }

    // A null value is dropped rather than written as null.
    public RequestWriter writeLong(String name, Long value) throws IOException {
        return writeLongOptional(name, value, false);
    }

    // a null value is written as an explicit null only when writeNull is set
    public RequestWriter writeLongOptional(String name, Long value, boolean writeNull) throws IOException {
        if (value == null) {
            if (writeNull) {
                writeName(name);
            }
        } else {
            encoder.writeNumberField(name, value);
        }
        return this;
    }

    public RequestWriter writeString(String name, String value) throws IOException {
        return writeStringOptional(name, value, false);
    }

    public RequestWriter writeStringOptional(String name, String value, boolean writeNull) throws IOException {

        if (value == null) {
            if (writeNull) {
                writeName(name);
            }
        } else {
            encoder.writeStringField(name, value);
        }
        return this;
    }

    // Writes the field name followed by a JSON null, which makes a complete field.
    public RequestWriter writeName(String name) throws IOException {
        encoder.writeFieldName(name);
        encoder.writeNull();
        return this;
    }

    // Writes a bare string with no name, as used for elements inside an array opened with
    // beginArray.
    public RequestWriter writeStringValue(String value) throws IOException {
        encoder.writeString(value);
        return this;
    }

    public RequestWriter beginArray() throws IOException {
        encoder.writeStartArray();
        return this;
    }

    public RequestWriter beginObject() throws IOException {
        encoder.writeStartObject();
        return this;
    }

    // Opens a nested object under a field name; endObject closes it.
    public RequestWriter beginNamed(String name) throws IOException {
        encoder.writeObjectFieldStart(name);
        return this;
    }

    public RequestWriter endObject() throws IOException {
        encoder.writeEndObject();
        return this;
    }

    public byte[] toByteArray() throws IOException {
        // Flushing first moves the generator's buffered output into the byte stream before the
        // stream is copied; ByteArrayOutputStream still hands back its bytes after it is closed.
        encoder.flush();
        encoder.close();
        byte[] result = buffer.toByteArray();
        buffer.close();
        return result;
    }
}
