// Replacement of the app's server (stubs/backend): the Aliyun OSS storage that likit/oss uploads
// to through the Aliyun OSS Android SDK, at likit/oss/Config.OSS_ENDPOINT.
package backend;

import com.alibaba.fastjson.JSONObject;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The object requests the SDK (2.9.21) sends to an IP endpoint, which it addresses path-style as
 * /<bucket>/<key>, answered as OSS answers them (ETag and x-oss-hash-crc64ecma headers, XML bodies
 * and errors):
 * - PutObject: PUT /b/k with the bytes;
 * - a resumable upload (ResumableUploadRequest, no record directory): POST /b/k?uploads
 *   (InitiateMultipartUpload), PUT /b/k?partNumber=n&uploadId=u (UploadPart), POST /b/k?uploadId=u
 *   with the part list (CompleteMultipartUpload); DELETE /b/k?uploadId=u (AbortMultipartUpload);
 * - GetObject: GET /b/k, which needs no credentials on a public-read bucket;
 * - a form upload (PostObject): POST /b, see OssForm.
 * The buckets and their ACLs are seed.json "ossBuckets".
 * It listens on a port of its own, speaking plain HTTP/1.1 on a socket: the SDK looks its
 * response headers up by their exact names ("ETag", "x-oss-request-id", "Content-Type"), and the
 * JDK's HTTP server rewrites header names ("Etag").
 */
public class OssStorage {

    private static final Pattern PART = Pattern.compile(
            "<Part>\\s*<PartNumber>(\\d+)</PartNumber>\\s*<ETag>([^<]*)</ETag>\\s*</Part>");

    private final Store store;
    private final ServerSocket socket;

    /** A request OSS refuses, answered with its XML error. */
    static class OssError extends Exception {
        final int status;
        final String code;

        OssError(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    /** One answer: status, headers by their exact names, body. */
    static class Answer {
        final int status;
        final Map<String, String> headers = new LinkedHashMap<>();
        final byte[] body;

        Answer(int status, String contentType, byte[] body) {
            this.status = status;
            this.body = body == null ? new byte[0] : body;
            if (contentType != null) {
                headers.put("Content-Type", contentType);
            }
        }

        Answer describe(OssObject object) {
            headers.put("ETag", "\"" + object.etag + "\"");
            headers.put("x-oss-hash-crc64ecma", Long.toUnsignedString(object.crc64));
            return this;
        }
    }

    private OssStorage(Store store, ServerSocket socket) {
        this.store = store;
        this.socket = socket;
    }

    /** Listens on the loopback port (0: a free one), serving each connection on the executor. */
    static OssStorage start(int port, Store store, ExecutorService executor) throws IOException {
        OssStorage storage = new OssStorage(store, new ServerSocket(port, 50, InetAddress.getLoopbackAddress()));
        executor.execute(() -> {
            while (!storage.socket.isClosed()) {
                try {
                    Socket connection = storage.socket.accept();
                    executor.execute(() -> storage.serve(connection));
                } catch (IOException | java.util.concurrent.RejectedExecutionException e) {
                    // closed by stop()
                }
            }
        });
        return storage;
    }

    int port() {
        return socket.getLocalPort();
    }

    void stop() {
        try {
            socket.close();
        } catch (IOException e) {
            // already closed
        }
    }

    // one request per connection ("Connection: close")
    private void serve(Socket connection) {
        try (Socket s = connection) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            String[] requestLine = line(in).split(" ");
            Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (String header = line(in); !header.isEmpty(); header = line(in)) {
                int colon = header.indexOf(':');
                headers.put(header.substring(0, colon).trim(), header.substring(colon + 1).trim());
            }
            byte[] body = body(in, headers);
            URI target = URI.create(requestLine[1]);
            Answer answer = handle(requestLine[0], target.getPath(), BackendServer.parseQuery(target.getRawQuery()), headers, body);
            write(s.getOutputStream(), answer);
        } catch (IOException | RuntimeException e) {
            BackendServer.log("OSS connection failed: " + e);
        }
    }

    Answer handle(String method, String path, Map<String, String> query, Map<String, String> headers, byte[] body) {
        String requestId = store.randomHex(12).toUpperCase();
        int slash = path.indexOf('/', 1);
        String bucket = slash < 0 ? path.substring(1) : path.substring(1, slash);
        String key = slash < 0 ? "" : path.substring(slash + 1);
        Answer answer;
        try {
            answer = answer(method, bucket, key, query, headers, body);
            BackendServer.log("OSS " + method + " " + path + (query.isEmpty() ? "" : " " + query.keySet()) + " -> "
                    + answer.status + (body.length > 0 ? " (" + body.length + " bytes)" : ""));
        } catch (OssError e) {
            BackendServer.log("OSS " + method + " " + path + " -> " + e.status + " " + e.code);
            answer = new Answer(e.status, "application/xml",
                    xml("Error", "Code", e.code, "Message", e.getMessage(), "RequestId", requestId, "HostId", "127.0.0.1"));
        }
        answer.headers.put("x-oss-request-id", requestId);
        return answer;
    }

    private Answer answer(String method, String bucket, String key, Map<String, String> query,
                          Map<String, String> headers, byte[] body) throws OssError {
        String acl = store.seed().getJSONObject("ossBuckets").getString(bucket);
        if (acl == null) {
            throw new OssError(404, "NoSuchBucket", "The specified bucket does not exist.");
        }
        if (key.isEmpty() && "POST".equals(method)) {
            return OssForm.post(store, bucket, headers, body);
        }
        if (key.isEmpty()) {
            throw new OssError(405, "MethodNotAllowed", "The specified method is not allowed against this resource.");
        }
        if (!("GET".equals(method) && "public-read".equals(acl))) {
            checkCredentials(headers);
        }
        String uploadId = query.get("uploadId");
        if ("PUT".equals(method) && uploadId == null) {
            OssObject object = OssObject.of(bucket, key, body, headers.get("Content-Type"));
            store.putObject(object);
            return new Answer(200, null, null).describe(object);
        } else if ("PUT".equals(method)) {
            OssObject.Upload upload = upload(uploadId);
            OssObject part = OssObject.of(bucket, key, body, null);
            synchronized (upload) {
                upload.parts.put(Integer.parseInt(query.get("partNumber")), part);
            }
            return new Answer(200, null, null).describe(part);
        } else if ("POST".equals(method) && query.containsKey("uploads")) {
            String id = store.newUpload(bucket, key, headers.get("Content-Type"));
            return new Answer(200, "application/xml", xml("InitiateMultipartUploadResult",
                    "Bucket", bucket, "Key", key, "UploadId", id));
        } else if ("POST".equals(method) && uploadId != null) {
            OssObject.Upload upload = upload(uploadId);
            Map<Integer, String> listed = new LinkedHashMap<>();
            Matcher m = PART.matcher(new String(body, StandardCharsets.UTF_8));
            while (m.find()) {
                listed.put(Integer.parseInt(m.group(1)), m.group(2).replace("&quot;", "").replace("\"", ""));
            }
            OssObject object = listed.isEmpty() ? null : upload.complete(listed);
            if (object == null) {
                throw new OssError(400, "InvalidPart", "One or more of the specified parts could not be found or the specified entity tag might not have matched the part's entity tag.");
            }
            store.putObject(object);
            store.dropUpload(uploadId);
            return new Answer(200, "application/xml", xml("CompleteMultipartUploadResult",
                    "Location", "http://" + headers.get("Host") + "/" + bucket + "/" + key, "Bucket", bucket, "Key", key,
                    "ETag", "\"" + object.etag + "\"")).describe(object);
        } else if ("DELETE".equals(method) && uploadId != null) {
            upload(uploadId);
            store.dropUpload(uploadId);
            return new Answer(204, null, null);
        } else if ("GET".equals(method) && uploadId == null) {
            OssObject object = store.object(bucket, key);
            if (object == null) {
                throw new OssError(404, "NoSuchKey", "The specified key does not exist.");
            }
            return new Answer(200, object.contentType == null ? "application/octet-stream" : object.contentType,
                    object.data).describe(object);
        }
        throw new OssError(405, "MethodNotAllowed", "The specified method is not allowed against this resource.");
    }

    /**
     * The SDK signs with "Authorization: OSS <AccessKeyId>:<Signature>" and sends the STS token in
     * x-oss-security-token. The signature is not verified (this is a replacement, not OSS): the
     * access key must be one the STS action (AssessActions.accessFileDir) issued, still good, and
     * the token must be the one issued with it.
     */
    private void checkCredentials(Map<String, String> headers) throws OssError {
        String auth = headers.get("Authorization");
        if (auth == null || !auth.startsWith("OSS ") || auth.indexOf(':') < 0) {
            throw new OssError(403, "AccessDenied", "You have no right to access this object because of bucket acl.");
        }
        JSONObject credentials = store.stsCredentials(auth.substring(4, auth.indexOf(':')));
        if (credentials == null) {
            throw new OssError(403, "InvalidAccessKeyId", "The OSS Access Key Id you provided does not exist in our records.");
        }
        if (!credentials.getString("securityToken").equals(headers.get("x-oss-security-token"))) {
            throw new OssError(403, "InvalidSecurityToken", "The security token you provided is invalid.");
        }
        if (System.currentTimeMillis() > credentials.getLongValue("expiresAt")) {
            throw new OssError(403, "SecurityTokenExpired", "The security token you provided has expired.");
        }
    }

    private OssObject.Upload upload(String uploadId) throws OssError {
        OssObject.Upload upload = store.upload(uploadId);
        if (upload == null) {
            throw new OssError(404, "NoSuchUpload", "The specified upload does not exist.");
        }
        return upload;
    }

    static byte[] xml(String root, String... fields) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<").append(root).append(">\n");
        for (int i = 0; i < fields.length; i += 2) {
            xml.append("  <").append(fields[i]).append('>').append(Pages.escape(fields[i + 1]))
                    .append("</").append(fields[i]).append(">\n");
        }
        return xml.append("</").append(root).append(">\n").toString().getBytes(StandardCharsets.UTF_8);
    }

    // ---- HTTP/1.1 on the socket

    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c < 0) {
                throw new IOException("connection closed");
            }
            if (c != '\r') {
                line.write(c);
            }
        }
        return line.toString(StandardCharsets.ISO_8859_1);
    }

    private static byte[] body(InputStream in, Map<String, String> headers) throws IOException {
        if ("chunked".equalsIgnoreCase(headers.get("Transfer-Encoding"))) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            for (int size = Integer.parseInt(line(in).split(";")[0].trim(), 16); size > 0;
                 size = Integer.parseInt(line(in).split(";")[0].trim(), 16)) {
                body.write(in.readNBytes(size));
                line(in);
            }
            while (!line(in).isEmpty()) {
                // trailers
            }
            return body.toByteArray();
        }
        String length = headers.get("Content-Length");
        return length == null ? new byte[0] : in.readNBytes(Integer.parseInt(length));
    }

    private static void write(OutputStream out, Answer answer) throws IOException {
        SimpleDateFormat date = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        date.setTimeZone(TimeZone.getTimeZone("GMT"));
        StringBuilder head = new StringBuilder("HTTP/1.1 ").append(answer.status).append(' ')
                .append(reason(answer.status)).append("\r\n")
                .append("Server: AliyunOSS\r\nDate: ").append(date.format(new Date())).append("\r\n");
        for (Map.Entry<String, String> e : answer.headers.entrySet()) {
            head.append(e.getKey()).append(": ").append(e.getValue()).append("\r\n");
        }
        head.append("Content-Length: ").append(answer.body.length).append("\r\nConnection: close\r\n\r\n");
        out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
        out.write(answer.body);
        out.flush();
    }

    private static String reason(int status) {
        switch (status) {
            case 200:
                return "OK";
            case 204:
                return "No Content";
            case 400:
                return "Bad Request";
            case 403:
                return "Forbidden";
            case 404:
                return "Not Found";
            default:
                return "Method Not Allowed";
        }
    }
}
