package com.bellazo.api.client.jersey;

public class UploadChunkMessage {


 /* Data from the chunk */
  private byte[] buffer;

  /**
   * Stored separately from the buffer, and nothing here checks it against buffer.length.
   */
  private int chunkSize;

  /**
   * Constructs the transfer message
   * 
   * @param buffer of file data
   * @param chunkSize size of the chunk
   */
  public UploadChunkMessage(byte[] buffer, int chunkSize) {
    this.buffer = buffer;
    this.chunkSize = chunkSize;
  }

  public byte[] getBuffer() {
    return buffer;
  }
  
  public int getChunkSize() {
    return chunkSize;
  }
}
