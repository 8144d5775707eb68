/*
 * Stand-in for the byte/text codec the AES preference store uses: bytes to Base64 text.
 */
package codec.bytes;

import java.util.Base64;

public class BytesEncoder {
    public String encode(byte[] bytes) {
        return Base64.getEncoder().encodeToString(bytes);
    }
}
