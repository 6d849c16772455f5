// Replacement of the app's server (stubs/backend): an object kept in the OSS storage the Aliyun
// OSS SDK uploads to (see OssStorage), and a multipart upload in progress.
package backend;

import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.TreeMap;

/**
 * An object's bytes with what OSS answers about it: the ETag (MD5 in upper-case hex, or for a
 * multipart object the MD5 of the parts' MD5s with "-<parts>") and the CRC-64/ECMA that the SDK
 * checks against its own (header x-oss-hash-crc64ecma).
 */
public class OssObject {
    public final String bucket;
    public final String key;
    public final byte[] data;
    public final String contentType;
    public final String etag;
    public final long crc64;

    OssObject(String bucket, String key, byte[] data, String contentType, String etag) {
        this.bucket = bucket;
        this.key = key;
        this.data = data;
        this.contentType = contentType;
        this.etag = etag;
        this.crc64 = crc64(data);
    }

    static OssObject of(String bucket, String key, byte[] data, String contentType) {
        return new OssObject(bucket, key, data, contentType, Store.md5Hex(data).toUpperCase());
    }

    /** CRC-64/ECMA-182 as OSS computes it (reflected, all bits set at start and end). */
    static long crc64(byte[] data) {
        long crc = -1L;
        for (byte b : data) {
            crc ^= b & 0xff;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xC96C5795D7870F42L : crc >>> 1;
            }
        }
        return ~crc;
    }

    /** A multipart upload: its parts by number until it is completed or aborted. */
    static class Upload {
        final String bucket;
        final String key;
        final String contentType;
        final Map<Integer, OssObject> parts = new TreeMap<>();

        Upload(String bucket, String key, String contentType) {
            this.bucket = bucket;
            this.key = key;
            this.contentType = contentType;
        }

        /** The object made of the listed parts (number → ETag) in their order; null if one is wrong. */
        synchronized OssObject complete(Map<Integer, String> listed) {
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            StringBuilder md5s = new StringBuilder();
            for (Map.Entry<Integer, String> e : listed.entrySet()) {
                OssObject part = parts.get(e.getKey());
                if (part == null || !part.etag.equalsIgnoreCase(e.getValue())) {
                    return null;
                }
                data.write(part.data, 0, part.data.length);
                md5s.append(part.etag);
            }
            byte[] digests = new byte[md5s.length() / 2];
            for (int i = 0; i < digests.length; i++) {
                digests[i] = (byte) Integer.parseInt(md5s.substring(2 * i, 2 * i + 2), 16);
            }
            String etag = Store.md5Hex(digests).toUpperCase() + "-" + listed.size();
            return new OssObject(bucket, key, data.toByteArray(), contentType, etag);
        }
    }
}
