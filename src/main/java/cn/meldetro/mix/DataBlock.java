package cn.meldetro.mix;

/**
 * A byte buffer of fixed capacity and the count of bytes in use.
 */
public final class DataBlock {
    public byte[] data;

    public int length;

    public DataBlock(int capacity) {
        this.data = new byte[capacity];
        this.length = 0;
    }
}
