/*
 * Jersey writer for UploadChunkMessage bodies. It accepts only that exact class, reports chunkSize
 * as the body length, and copies just that many bytes from the front of the buffer.
 */
package com.bellazo.api.client.jersey;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.ext.MessageBodyWriter;

/**
 * Writes one upload chunk: the first chunkSize bytes of its buffer (the buffer is reused, so the
 * last chunk fills only part of it).
 */
public class UploadChunkMessageBodyWriter implements MessageBodyWriter<UploadChunkMessage> {

  @Override
  public boolean isWriteable(Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType) {
    // Exact class comparison, so subclasses of UploadChunkMessage are not handled by this writer.
    return type == UploadChunkMessage.class;
  }

  @Override
  public long getSize(UploadChunkMessage chunk, Class<?> type, Type genericType, Annotation[] annotations,
      MediaType mediaType) {
    // Must equal the byte count written in writeTo. A known size lets the request declare its
    // length up front instead of streaming a body of unknown size.
    return chunk.getChunkSize();
  }

  @Override
  public void writeTo(UploadChunkMessage chunk, Class<?> type, Type genericType, Annotation[] annotations,
      MediaType mediaType, MultivaluedMap<String, Object> httpHeaders, OutputStream entityStream)
      throws IOException, WebApplicationException {
    entityStream.write(chunk.getBuffer(), 0, chunk.getChunkSize());
    // Flushes so the whole chunk is pushed to the stream before the call returns.
    entityStream.flush();
  }
}
