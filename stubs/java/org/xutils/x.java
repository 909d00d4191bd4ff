// Stand-in for xUtils3's entry class org.xutils.x (not served by any registry): the application
// object, the HTTP client and the image loader the app reaches through x.app(), x.http() and
// x.image().
package org.xutils;

import android.app.Application;

import org.xutils.http.HttpManager;
import org.xutils.image.ImageManager;

public final class x {

    private static Application app;
    private static HttpManager http;
    private static ImageManager image;

    private x() {
    }

    public static Application app() {
        return app;
    }

    public static synchronized HttpManager http() {
        if (http == null) {
            http = new HttpManager();
        }
        return http;
    }

    public static synchronized ImageManager image() {
        if (image == null) {
            image = new ImageManager();
        }
        return image;
    }

    public static class Ext {

        private Ext() {
        }

        /**
         * Called once from the app's Application; the image loader takes its context from here.
         */
        public static void init(Application app) {
            x.app = app;
        }
    }
}
