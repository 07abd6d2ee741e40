/*
 * Read-only pairing of a file with the listener to notify while
 * FileMessageWithProgressListenerBodyWriter streams that file's bytes.
 */
package com.bellazo.api.client.jersey;

import com.bellazo.api.client.util.UploadProgressListener;

import java.io.File;

public class FileMessageWithProgressListener {

  private File file;
  private UploadProgressListener listener;
  
  public FileMessageWithProgressListener(File file, UploadProgressListener listener) {
    this.file = file;
    this.listener = listener;
  }
  
  public File getFile() {
    return file;
  }
  
  public UploadProgressListener getUploadProgressListener() {
    return listener;
  }
}
