/*
 * Hex-encoded MD5 and SHA-1 digests of strings, plus a general byte-array-to-hex helper. md5
 * formats each byte itself, while sha1 delegates to toHex. Both return an empty string instead of
 * throwing.
 */
package app.util3;

import android.support.annotation.NonNull;

import java.security.MessageDigest;

public class HashUtil {

  public static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5',
      '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

  @NonNull
  public static String md5(String str) {
    String md5Value = "";
    try {
      MessageDigest md = MessageDigest.getInstance("MD5");
      // getBytes() uses the default charset, so non-ASCII input hashes according to it.
      md.update(str.getBytes());
      StringBuilder toHexBuilder = new StringBuilder();
      for (byte b: md.digest()) {
        int i = b;
        // Java bytes are signed; adding 256 maps, for example, -1 to 255, which prints as "ff".
        if (i < 0) {
          i += 256;
        }
        // Pads single-digit values, so 10 becomes "0a" and the 16 digest bytes always give 32
        // characters.
        if (i < 16) {
          toHexBuilder.append("0");
        }
        toHexBuilder.append(Integer.toHexString(i));
      }
      md5Value = toHexBuilder.toString();
    } catch (Exception e) {
      // Any failure, including a null str, yields the empty string.
      md5Value = "";
    }
    return md5Value;
  }

  public static String toHex(byte[] bytes, int offset, int length) {
    if (bytes == null) {
      throw new NullPointerException("bytes is null");
    } else if (offset < 0 || offset + length > bytes.length) {
      throw new IndexOutOfBoundsException();
    } else {
      char[] chars = new char[length * 2];

      for (int pos = 0, i = 0; i < length; ++i) {
        int b = bytes[i + offset];
        // The mask removes sign-extended bits: byte -85 (0xAB) gives -85 >> 4 = -6, & 15 = 10
        // ('a'), and -85 & 15 = 11 ('b').
        chars[pos++] = HEX_DIGITS[b >> 4 & 15];
        chars[pos++] = HEX_DIGITS[b & 15];
      }

      return new String(chars, 0, chars.length);
    }
  }

  public static String sha1(String str) {
    try {
      MessageDigest digest = MessageDigest.getInstance("SHA-1");
      digest.update(str.getBytes());
      byte[] bytes = digest.digest();
      // The 20 SHA-1 bytes become 40 hex characters.
      return toHex(bytes, 0, bytes.length);
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Reached only after a failure, whose stack trace is printed first.
    return "";
  }
}
