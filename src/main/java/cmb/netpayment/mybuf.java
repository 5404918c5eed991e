/*
 * Pairs a byte array with a separately stored size.
 */
package cmb.netpayment;

class mybuf {
  public byte[] buf;   // 数据包的byte[]
  public int    size;   // 数据包的size
  public mybuf(byte[] in_buf, int in_size) {
  	buf = in_buf;
  	size = in_size;
  }
}
