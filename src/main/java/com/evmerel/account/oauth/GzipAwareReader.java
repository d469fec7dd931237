/*
 * Reads a whole stream as UTF-8 text, decompressing it first when it begins with the GZIP header.
 * It peeks at two bytes, rewinds, then reads in chunks of 100 chars until read returns 0 or less.
 * Any exception is printed and null is returned. Streams are closed again in finally.
 */
package com.evmerel.account.oauth;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;

public final class GzipAwareReader {
    public static String readText(InputStream inputStream) {
        String result = null;
        BufferedInputStream bufferedInputStream = null;
        InputStream contentStream = null;
        try {
            bufferedInputStream = new BufferedInputStream(inputStream);
            // mark(2) followed by reset puts the peeked bytes back, so the chosen stream still
            // starts at the first byte.
            bufferedInputStream.mark(2);
            byte[] header = new byte[2];
            int read = bufferedInputStream.read(header);
            bufferedInputStream.reset();
            // 8075 == 0x1f8b, the GZIP magic number
            contentStream = (read == -1 || ((header[0] << 8) | (header[1] & 255)) != 8075) ? bufferedInputStream : new GZIPInputStream(bufferedInputStream);
            InputStreamReader inputStreamReader = new InputStreamReader(contentStream, "utf-8");
            char[] buffer = new char[100];
            StringBuffer stringBuffer = new StringBuffer();
            while (true) {
                int count = inputStreamReader.read(buffer);
                if (count <= 0) {
                    break;
                }
                stringBuffer.append(buffer, 0, count);
            }
            result = stringBuffer.toString();
            bufferedInputStream.close();
            inputStreamReader.close();
            contentStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (contentStream != null) {
                    contentStream.close();
                }
                if (bufferedInputStream != null) {
                    bufferedInputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
