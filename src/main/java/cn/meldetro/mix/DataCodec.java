/*
 * Converts between text and encrypted, gzipped bytes, and parses text into typed objects. compress
 * gzips the text's bytes, passes them through Appencrypt.encryptData, and returns an array trimmed
 * to the reported length. decompress reverses this by decrypting and then gunzipping. parseObject
 * runs TextParser over a string and hands the resulting node to MkxCore.convert for the requested
 * class.
 */
package cn.meldetro.mix;

import cn.meldetro.ctrl.appencrypt.Appencrypt;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class DataCodec {
    public static DataParser parser = new DataParser();

    public static Object parseObject(Class clazz, String text) {
        Object result = null;

        // A null class or null text gives null, and so does empty text.
        if ((clazz == null) || (text == null)) {
            return null;
        }

        int length = text.length();

        try {
            if (length > 0) {
                TextParser textParser = new TextParser();

                textParser.setText(text);

                List parsedNodes = new ArrayList<>();
                ParseNode node = null;
                // Keeps calling parseNext until the node list holds exactly one entry. The last
                // node returned is the one that gets converted.
                while (parsedNodes.size() != 1) {
                    node = textParser.parseNext(parsedNodes);
                }
                if (node != null) {
                    result = MkxCore.convert(clazz, node, null, null);
                }
            }
        } catch (ScannerException e) {
            // malformed input yields null
        } catch (ParserException e) {
            // malformed input yields null
        }

        return result;
    }

    public static String decompress(byte[] data) {
        GZIPInputStream in;
        StringBuilder builder = new StringBuilder();

        if (data != null) {
            byte[] temp = new byte[8192];
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();

            // The whole array is decrypted first. Only the bytes up to the reported output length
            // are then fed to the gzip reader.
            DataBlock outData = Appencrypt.decryptData(data, 0, data.length, null);

            InputStream inputStream = new ByteArrayInputStream(outData.data, 0, outData.length);
            try {
                in = new GZIPInputStream(inputStream);
                inputStream = in;

                int bufferSize;
                while ((bufferSize = inputStream.read(temp)) != -1) {
                    bytes.write(temp, 0, bufferSize);
                }
            } catch (IOException ex1) {
                // return whatever was read so far
            } finally {
                MkxCore.closeInput(inputStream);
            }
            // Decodes the bytes with the platform default charset, which matches the getBytes call
            // in compress only when both sides share that default.
            builder.append(new String(bytes.toByteArray()));

        }

        return builder.toString();
    }

    public static byte[] compress(String text) {
        OutputStream outputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Null text skips the gzip step, so only the empty byte stream is encrypted.
        if (text != null) {
            try {
                outputStream = new GZIPOutputStream(byteArrayOutputStream);

                outputStream.write(text.getBytes());
            } catch (IOException ex) {
                // encrypt whatever was written so far
            } finally {
                // Closing the gzip stream writes its trailer, and it happens before the buffer is
                // read below, so the encrypted bytes include a complete gzip stream.
                MkxCore.closeOutput(outputStream);
            }
        }

        DataBlock outData = Appencrypt.encryptData(byteArrayOutputStream.toByteArray(), null);

        // Copies only the reported length, because the native output buffer is larger than the
        // data.
        byte[] outByteData = new byte[outData.length];
        System.arraycopy(outData.data, 0, outByteData, 0, outData.length);
        return outByteData;
    }
}
