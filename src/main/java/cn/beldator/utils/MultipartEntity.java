/*
 * One random boundary is kept per instance and used both between parts and in the Content-Type
 * header, so the two always agree. The isSetLast flag lets getContentLength, writeTo and
 * getContent each close the body without writing the final boundary twice. Because the bytes stay
 * in the buffer, every later read returns the same body.
 */
package cn.beldator.utils;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.message.BasicHeader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

/**
 * A multipart/form-data request body for HttpPost.setEntity, held in memory. Each addPart
 * appends one file part read whole from the given stream; the closing boundary is added when the
 * body is first read, so add every part before the request is sent.
 */
public class MultipartEntity implements HttpEntity {
    private static final char[] MULTIPART_CHARS =
            "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    private String boundary;
    private ByteArrayOutputStream out = new ByteArrayOutputStream();
    private boolean isSetLast = false;

    public MultipartEntity() {
        StringBuilder buf = new StringBuilder();
        Random rand = new Random();
        // Thirty random picks from MULTIPART_CHARS, fixed for the life of the entity.
        for (int i = 0; i < 30; i++) {
            buf.append(MULTIPART_CHARS[rand.nextInt(MULTIPART_CHARS.length)]);
        }
        boundary = buf.toString();
    }

    /**
     * 添加一个文件部分，读完后关闭输入流
     */
    public void addPart(String key, String fileName, InputStream fin) {
        // The buffer size before this part, so a failed read can roll the buffer back to it.
        int start = out.size();
        try {
            String head = "--" + boundary + "\r\n"
                    + "Content-Disposition: form-data; name=\"" + key + "\"; filename=\"" + fileName + "\"\r\n"
                    + "Content-Type: application/octet-stream\r\n\r\n";
            out.write(head.getBytes("UTF-8"));
            byte[] tmp = new byte[4096];
            int l;
            while ((l = fin.read(tmp)) != -1) {
                out.write(tmp, 0, l);
            }
            out.write("\r\n".getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
            // Copies the buffer, clears it and rewrites only the first start bytes, so none of the
            // half-written part stays in the body.
            byte[] written = out.toByteArray();
            out.reset();
            out.write(written, 0, start);
        } finally {
            try {
                // The stream is closed whether the copy succeeded or not, so the caller hands
                // ownership of it to this method.
                fin.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void writeLastBoundaryIfNeeds() {
        if (isSetLast) {
            return;
        }
        try {
            out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        isSetLast = true;
    }

    @Override
    public long getContentLength() {
        // The closing boundary is written first, so the reported length includes it.
        writeLastBoundaryIfNeeds();
        return out.size();
    }

    @Override
    public Header getContentType() {
        return new BasicHeader("Content-Type", "multipart/form-data; boundary=" + boundary);
    }

    @Override
    public boolean isChunked() {
        return false;
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }

    @Override
    public boolean isStreaming() {
        return false;
    }

    @Override
    public void writeTo(OutputStream outstream) throws IOException {
        writeLastBoundaryIfNeeds();
        // Writes the whole buffer in one call; each call copies it with toByteArray.
        outstream.write(out.toByteArray());
    }

    @Override
    public Header getContentEncoding() {
        return null;
    }

    @Override
    public void consumeContent() throws IOException, UnsupportedOperationException {
        // 内容在内存中，无需释放
    }

    @Override
    public InputStream getContent() throws IOException, UnsupportedOperationException {
        writeLastBoundaryIfNeeds();
        // Each call returns a fresh stream over a copy of the body, which is what lets the entity
        // be read more than once.
        return new ByteArrayInputStream(out.toByteArray());
    }
}
