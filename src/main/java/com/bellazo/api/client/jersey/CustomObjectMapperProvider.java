/*
 * JAX-RS ContextResolver that hands out one preconfigured Jackson ObjectMapper, built once in the
 * constructor. The client reads replies and writes request bodies with it.
 */
package com.bellazo.api.client.jersey;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.SerializationConfig;
import org.codehaus.jackson.map.annotate.JsonSerialize;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import javax.ws.rs.ext.ContextResolver;
import javax.ws.rs.ext.Provider;

/**
 * The Jackson mapper the client reads and writes JSON with: fields the models don't hold are
 * skipped, nulls are left out of request bodies, and dates are ISO 8601 in UTC.
 */
@Provider
public class CustomObjectMapperProvider implements ContextResolver<ObjectMapper> {

  private final ObjectMapper mapper;

  public CustomObjectMapperProvider() {
    mapper = new ObjectMapper();
    // Reply fields with no matching model property are ignored, so new fields from the server
    // don't break parsing.
    mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    mapper.configure(SerializationConfig.Feature.WRITE_DATES_AS_TIMESTAMPS, false);
    mapper.setSerializationInclusion(JsonSerialize.Inclusion.NON_NULL);
    // The trailing Z is a literal; dates are correct only because the formatter's time zone is set
    // to UTC on the next line.
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
    format.setTimeZone(TimeZone.getTimeZone("UTC"));
    mapper.setDateFormat(format);
  }

  @Override
  public ObjectMapper getContext(Class<?> type) {
    // The same mapper is returned whatever the type, so every model shares these settings.
    return mapper;
  }
}
