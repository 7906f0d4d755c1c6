/*
 * Wraps a stream so that, while a nonzero limit is set, at most limit bytes can be read since the
 * last resetCount; a limit of 0 passes everything through uncounted. available, both read paths
 * and readInt all respect the limit.
 */
package com.unionpay.uppay.resource;

import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class LimitedInputStream extends FilterInputStream
{
  private int limit;
  /**
   * Bytes read since resetCount; updated only while a limit is set.
   */
  private int count;

  public LimitedInputStream(InputStream in)
  {
    super(in);
  }

  public final void resetCount()
  {
    this.count = 0;
  }

  public final void setLimit(int limit)
  {
    this.limit = limit;
  }

  @Override
  public final int available() throws IOException
  {
    if (this.limit == 0) {
      return super.available();
    }
    // With limit 10, count 7 and 100 bytes available underneath, this reports 3.
    return Math.min(super.available(), Math.max(0, this.limit - this.count));
  }

  // Reads a big-endian 32-bit integer.
  public final int readInt()
    throws IOException
  {
    byte[] bytes = new byte[4];
    int n = 0;
    // Loops because read may return fewer bytes than asked; reaching the limit or the end
    // mid-value throws EOFException. Bytes 00 00 01 02 give 258.
    while (n < 4) {
      int r = read(bytes, n, 4 - n);
      if (r < 0) throw new EOFException();
      n += r;
    }
    return ((bytes[0] & 0xFF) << 24) + ((bytes[1] & 0xFF) << 16) + ((bytes[2] & 0xFF) << 8) + (bytes[3] & 0xFF);
  }

  @Override
  public final int read()
    throws IOException
  {
    if (this.limit == 0) return super.read();
    // Past the limit this reports end of stream without touching the underlying stream.
    if (this.count >= this.limit)
      return -1;
    int b = super.read();
    if (b == -1) return b;
    this.count = (1 + this.count);
    return b;
  }

  @Override
  public final int read(byte[] b)
    throws IOException
  {
    // FilterInputStream.read(byte[]) calls read(b, 0, b.length), so this path is limited and
    // counted too.
    return super.read(b);
  }

  @Override
  public final int read(byte[] b, int off, int len)
    throws IOException
  {
    if (this.limit == 0)
      return super.read(b, off, len);
    if (this.count >= this.limit)
      return -1;
    int allowed = this.limit - this.count;
    // The request is clamped to what is left; limit 10, count 7 and len 8 ask for 3 bytes.
    if (allowed > len) allowed = len;
    int n = super.read(b, off, allowed);
    if (n == -1) return n;
    this.count += n;
    return n;
  }
}
