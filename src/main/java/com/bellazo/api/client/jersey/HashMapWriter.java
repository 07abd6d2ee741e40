/*
 * Jersey body writer that turns a String-to-String HashMap into key=value pairs joined by &, in
 * the map's iteration order and with no URL encoding. getSize walks the entries exactly as writeTo
 * does to predict the byte count, so any change to the output format must be made in both methods.
 */
package com.bellazo.api.client.jersey;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.Set;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.ext.MessageBodyWriter;

public class HashMapWriter implements MessageBodyWriter<HashMap<String, String>> {

  @Override
  public long getSize(HashMap<String, String> map, Class<?> type, Type genericType,
      Annotation[] annotations, MediaType mediaType) {
   
    Set<Entry<String, String>> values = map.entrySet();
    int byteSize = 0;
    int counter = 0;
    
    for (Iterator<Entry<String, String>> iter = values.iterator(); iter.hasNext();) {
      Entry<String, String> entry = iter.next();
      // Both methods use getBytes with the platform default charset, which keeps the counts equal;
      // for example, a=1 and b=22 give 3 + 1 + 4 = 8 bytes for a=1&b=22. A null key or value
      // throws NullPointerException here.
      byteSize += entry.getKey().getBytes().length;
      byteSize += "=".getBytes().length;
      byteSize += entry.getValue().getBytes().length;
      
      counter++;
      
      // The separator goes only between entries, because counter equals the size on the last one,
      // so no trailing & is written; an empty map gives zero bytes.
      if (counter != values.size()) {
        byteSize += "&".getBytes().length;
      }
    }
    
    return byteSize;
  }

  @Override
  public boolean isWriteable(Class<?> type, Type genericType,
      Annotation[] annotations, MediaType mediaType) {
    
    // Only an exact HashMap matches, not subclasses such as LinkedHashMap or other Map types.
    return type == HashMap.class;
  }

  @Override
  public void writeTo(HashMap<String, String> map, Class<?> type, Type genericType,
      Annotation[] annotations, MediaType mediaType, MultivaluedMap<String, Object> httpHeaders,
      OutputStream entityStream) throws IOException, WebApplicationException {

    Set<Entry<String, String>> values = map.entrySet();
    int counter = 0;
    
    for (Iterator<Entry<String, String>> iter = values.iterator(); iter.hasNext();) {
      Entry<String, String> entry = iter.next();
      
      entityStream.write(entry.getKey().getBytes());
      entityStream.write("=".getBytes());
      entityStream.write(entry.getValue().getBytes());
      
      counter++;
      
      if (counter != values.size()) {
        entityStream.write("&".getBytes());
      }
    }
    
  }
}
