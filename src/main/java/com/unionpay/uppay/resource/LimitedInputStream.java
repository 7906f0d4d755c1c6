package com.unionpay.uppay.resource;

import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Caps reads at limit bytes counted since resetCount. A limit of 0 means no cap.
 */
public final class LimitedInputStream extends FilterInputStream
{
  private int limit;
  private int count;

  public LimitedInputStream(InputStream paramInputStream)
  {
    super(paramInputStream);
  }

  public final void resetCount()
  {
    this.count = 0;
  }

  public final void setLimit(int paramInt)
  {
    this.limit = paramInt;
  }

  @Override
  public final int available() throws IOException
  {
    if (this.limit == 0) {
      return super.available();
    }
    return Math.min(super.available(), Math.max(0, this.limit - this.count));
  }

  // Reads a big-endian 32-bit integer.
  public final int readInt()
    throws IOException
  {
    byte[] arrayOfByte = new byte[4];
    int n = 0;
    while (n < 4) {
      int r = read(arrayOfByte, n, 4 - n);
      if (r < 0) throw new EOFException();
      n += r;
    }
    // Big-endian example: bytes 00 00 01 02 give 258.
    int i = ((arrayOfByte[0] & 0xFF) << 24) + ((arrayOfByte[1] & 0xFF) << 16) + ((arrayOfByte[2] & 0xFF) << 8) + (arrayOfByte[3] & 0xFF);
    return i;
  }

  @Override
  public final int read()
    throws IOException
  {
    if (this.limit == 0) return super.read();
    if (this.count >= this.limit)
      return -1;
    int i = super.read();
    // End of stream is not counted against the limit.
    if (i == -1) return i;
    this.count = (1 + this.count);
    return i;
  }

  @Override
  public final int read(byte[] paramArrayOfByte)
    throws IOException
  {
    // FilterInputStream sends this to read(b, 0, b.length), so the limit still applies.
    return super.read(paramArrayOfByte);
  }

  @Override
  public final int read(byte[] paramArrayOfByte, int paramInt1, int paramInt2)
    throws IOException
  {
    if (this.limit == 0)
      return super.read(paramArrayOfByte, paramInt1, paramInt2);
    if (this.count >= this.limit)
      return -1;
    int i = this.limit - this.count;
    // The request is clamped to the bytes left. With limit 10, count 8 and a request of 5, at most
    // 2 bytes are read.
    if (i > paramInt2) i = paramInt2;
    int j = super.read(paramArrayOfByte, paramInt1, i);
    if (j == -1) return j;
    this.count += j;
    return j;
  }
}
