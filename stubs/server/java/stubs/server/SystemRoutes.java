// Stand-in for the app's backend: the routes of the system: app version check, crash reports and
// the picture captcha (its code kept in the session as "gcode").
package stubs.server;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Random;

class SystemRoutes {
    private static final Random random = new SecureRandom();

    static void register(Backend b) {
        final Store store = b.store();

        // Whether this Android build may still be used: MainActivity exits on any code but "100".
        b.route("/api/appVersion/ifAndroidUsed", req -> {
            Map<String, Object> version = store.find("appVersion", "platform", "android");
            if (version != null && "true".equals(Store.str(version.get("usable")))) {
                return Json.ok();
            }
            return Json.fail("101", "当前版本已停止使用，请下载新版本");
        });

        // AppManager posts the report file as the raw body; only the HTTP status is read.
        b.route("/p2p/ErrorReportServlet", req -> {
            StringBuilder text = new StringBuilder();
            for (Req.Upload u : req.files.values()) {
                text.append(new String(u.bytes, StandardCharsets.UTF_8));
            }
            if (req.files.isEmpty()) {
                text.append(req.text());
            }
            File dir = new File(Backend.dir(), "reports");
            dir.mkdirs();
            String stamp = new SimpleDateFormat("yyyyMMdd-HHmmss-SSS").format(new Date());
            File file = new File(dir, stamp + ".txt");
            OutputStream out = new FileOutputStream(file);
            try {
                out.write(text.toString().getBytes(StandardCharsets.UTF_8));
            } finally {
                out.close();
            }
            store.insert("errorReports", Json.of("time", stamp, "file", file.getPath(), "text", text.toString()));
            return Json.ok();
        });

        // A picture the app uploads (multipart "imgFile"): stored and answered with its path.
        b.route("/api/upload/uploadImage", req -> {
            Req.Upload file = req.files.get("imgFile");
            if (file == null || file.bytes.length == 0) return Json.fail("101", "请选择图片");
            String path = "upload/image/" + store.nextId("uploads", "id") + ".png";
            store.insert("uploads", Json.of("path", path));
            b.putImage("/" + path, file.bytes);
            return Json.ok(path);
        });

        // /api/vcode/getGcode/{width}/{height}/{font size}
        b.prefix("/api/vcode/getGcode/", req -> {
            String[] size = req.tail.split("/");
            String code = String.format("%04d", random.nextInt(10000));
            req.session.set("gcode", code);
            return new Raw(captcha(code, number(size, 0, 115), number(size, 1, 40), number(size, 2, 20)), "image/png");
        });

        b.route("/api/vcode/compareGcode", req -> {
            Object code = req.session.get("gcode");
            String typed = req.param("gCode");
            if (code == null) {
                return Json.fail("102", "请先获取图片验证码");
            }
            if (typed == null || !typed.trim().equalsIgnoreCase(code.toString())) {
                return Json.fail("101", "图片验证码错误");
            }
            return Json.ok();
        });
    }

    private static int number(String[] parts, int i, int otherwise) {
        return i < parts.length && parts[i].matches("\\d+") ? Integer.parseInt(parts[i]) : otherwise;
    }

    static byte[] captcha(String code, int width, int height, int fontSize) throws Exception {
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new Color(0xF2F2F2));
        g.fillRect(0, 0, width, height);
        g.setStroke(new BasicStroke(1));
        for (int i = 0; i < 4; i++) {
            g.setColor(new Color(150 + random.nextInt(80), 150 + random.nextInt(80), 150 + random.nextInt(80)));
            g.drawLine(random.nextInt(width), random.nextInt(height), random.nextInt(width), random.nextInt(height));
        }
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, fontSize));
        int step = width / (code.length() + 1);
        int baseline = (height + g.getFontMetrics().getAscent() - g.getFontMetrics().getDescent()) / 2;
        for (int i = 0; i < code.length(); i++) {
            g.setColor(new Color(random.nextInt(110), random.nextInt(110), random.nextInt(110)));
            g.drawString(code.substring(i, i + 1), step / 2 + i * step + random.nextInt(Math.max(1, step / 4)), baseline);
        }
        g.dispose();
        return Backend.png(img);
    }
}
