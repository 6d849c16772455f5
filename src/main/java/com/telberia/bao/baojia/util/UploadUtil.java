package com.telberia.bao.baojia.util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

/**
 * 表单上传: posts text fields and one file as multipart/form-data, and keeps how long the last
 * post took.
 */
public class UploadUtil {

    private static final String LINE_END = "\r\n";
    private static final String PREFIX = "--";

    private static int requestTime = 0;

    /**
     * Seconds the last upload request took, from opening the connection to reading the reply.
     */
    public static int getRequestTime() {
        return requestTime;
    }

    /**
     * Posts params, then file under fileKey, to url. The listener hears the file size first
     * (initUpload), then the bytes of the file sent so far (onUploadProcess). The reply's text is
     * appended to response, and its HTTP status returned.
     */
    static int post(String url, Map<String, String> params, String fileKey, File file,
                    PatientUploadUtil.OnPatientUploadProcessListener listener, StringBuilder response)
            throws IOException {
        long start = System.currentTimeMillis();
        String boundary = UUID.randomUUID().toString();
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Charset", "utf-8");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            StringBuilder fields = new StringBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                fields.append(PREFIX).append(boundary).append(LINE_END)
                        .append("Content-Disposition: form-data; name=\"").append(param.getKey()).append("\"")
                        .append(LINE_END).append(LINE_END)
                        .append(param.getValue()).append(LINE_END);
            }
            // The file goes last: the store reads the fields before it.
            fields.append(PREFIX).append(boundary).append(LINE_END)
                    .append("Content-Disposition: form-data; name=\"").append(fileKey)
                    .append("\"; filename=\"").append(file.getName()).append("\"").append(LINE_END)
                    .append("Content-Type: application/octet-stream").append(LINE_END).append(LINE_END);
            out.write(fields.toString().getBytes(StandardCharsets.UTF_8));

            listener.initUpload((int) file.length());
            InputStream in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int sent = 0;
            int len;
            try {
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    sent += len;
                    listener.onUploadProcess(sent);
                }
            } finally {
                in.close();
            }
            out.write((LINE_END + PREFIX + boundary + PREFIX + LINE_END).getBytes(StandardCharsets.UTF_8));
            out.flush();
            out.close();

            int code = conn.getResponseCode();
            InputStream reply = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            if (reply != null) {
                byte[] chunk = new byte[4096];
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                while ((len = reply.read(chunk)) != -1) {
                    body.write(chunk, 0, len);
                }
                reply.close();
                response.append(new String(body.toByteArray(), StandardCharsets.UTF_8));
            }
            return code;
        } finally {
            conn.disconnect();
            requestTime = (int) ((System.currentTimeMillis() - start) / 1000);
        }
    }
}
