/*
 * Thin Java wrapper over native encrypt and decrypt routines in the "appmain" library. Each call
 * sizes an output DataBlock, lets the native code fill it, and stores the returned byte count as
 * the block's length.
 */
package cn.meldetro.ctrl.appencrypt;

import cn.meldetro.mix.DataBlock;

public class Appencrypt {

    static {
        // Runs when the class is first used. Every method here needs the native library to be
        // loaded first.
        System.loadLibrary("appmain");
    }

    public static DataBlock decryptData(byte[] receiveBlockData, int dataOffset, int dataLength, byte[] privateKey) {
        DataBlock outData;
        byte[] sessionKey = new byte[64];
        // The output buffer is sized from the full input array length, not from dataLength.
        outData = new DataBlock(receiveBlockData.length / 4);
        outData.length = decrypt(receiveBlockData, outData.data, dataOffset, dataLength, sessionKey);

        return outData;
    }

    public static DataBlock encryptData(byte[] sendBlockData, byte[] privateKey) {
        DataBlock outData;
        byte[] sessionKey = new byte[64];
        // Leaves room for four times the input plus 128 bytes. For example, 100 input bytes give a
        // 528-byte buffer.
        outData = new DataBlock(sendBlockData.length * 4 + 32 * 4);
        outData.length = encrypt(sendBlockData, outData.data, sessionKey);

        return outData;
    }

    private static native int decrypt(byte[] input, byte[] output, int offset, int length, byte[] key);

    private static native int encrypt(byte[] input, byte[] output, byte[] key);
}
