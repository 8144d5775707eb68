/*
 * Stand-in for the byte/text codec the AES preference store uses: Base64 text back to bytes.
 */
package codec.bytes;

import java.io.IOException;
import java.util.Base64;

public class BytesDecoder {
    public byte[] decode(String text) throws IOException {
        try {
            return Base64.getDecoder().decode(text);
        } catch (IllegalArgumentException e) {
            throw new IOException(e);
        }
    }
}
