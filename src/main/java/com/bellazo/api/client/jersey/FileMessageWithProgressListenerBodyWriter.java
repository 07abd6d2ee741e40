/*
 * Jersey body writer that streams a wrapped file into the request body in reads of up to 1 MiB and
 * reports progress to the optional listener after each write. getSize returns the file length,
 * which lets Jersey know the body size before writing. Reported progress is scaled so that the
 * first tenth of the file counts for little, and the last report stops at nine tenths of the file
 * size.
 */
package com.bellazo.api.client.jersey;

import com.bellazo.api.client.util.UploadProgressListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.ext.MessageBodyWriter;

public class FileMessageWithProgressListenerBodyWriter implements MessageBodyWriter<FileMessageWithProgressListener> {

  @Override
  public long getSize(FileMessageWithProgressListener fileMessage, Class<?> type, Type genericType,
      Annotation[] annotations, MediaType mediaType) {
   
    return fileMessage.getFile().length();
  }

  @Override
  public boolean isWriteable(Class<?> type, Type genericType,
      Annotation[] annotations, MediaType mediaType) {
    return type == FileMessageWithProgressListener.class ;
  }

  @Override
  public void writeTo(FileMessageWithProgressListener fileMessage, Class<?> type, Type genericType,
      Annotation[] annotations, MediaType mediaType, MultivaluedMap<String, Object> httpHeaders,
      OutputStream entityStream) throws IOException, WebApplicationException {

    byte[] buffer = new byte[1048576];

    File file = fileMessage.getFile();
    long sizeInBytes = file.length();
    long sizeInBytesSentTotal = 0;
    //resize 10% bytes
    long resizeSentBytes = (long)(sizeInBytes * 0.1);
    
    InputStream inputStream = new FileInputStream(fileMessage.getFile());
    UploadProgressListener progressListener = fileMessage.getUploadProgressListener();
    try {
      int length;
      while ((length = inputStream.read(buffer)) != -1) {
        entityStream.write(buffer, 0, length);
        sizeInBytesSentTotal += length;
        
        //I have to see how much should be the percentage for the resize
        if(progressListener != null) {
            // Up to the threshold, a tenth of the bytes sent is reported; past it, the threshold
            // is subtracted. For a 10,000,000-byte file, the first 1,048,576-byte read already
            // passes the threshold and reports 48,576, and the final report is 9,000,000 of
            // 10,000,000.
            if(sizeInBytesSentTotal <= resizeSentBytes) {
              progressListener.notifyProgress((long)(sizeInBytesSentTotal*0.1), sizeInBytes);
            }else {
              progressListener.notifyProgress(sizeInBytesSentTotal-resizeSentBytes, sizeInBytes);
            }
        }
      }
    } finally {
      // Closing in finally releases the file handle even when a write to the entity stream throws.
      inputStream.close();
    }
    
    // The entity stream is flushed but left open for Jersey.
    entityStream.flush();
  }
}
