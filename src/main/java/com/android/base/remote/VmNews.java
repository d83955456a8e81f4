/*
 * Data model for news rows: plain fields read through getters, where the row's type chooses its
 * layout.
 */
package com.android.base.remote;

import java.util.List;

public class VmNews {

    /** One news row; type picks the layout (1 and 3: three images, 2: one large image). */
    public static class NewsKH {
        public int type;
        public String title;
        public String time;
        /**
         * This field has no getter, unlike the others.
         */
        public String uperName;
        public List<String> images;
        public String url;

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getTime() {
            return time;
        }

        public List<String> getImages() {
            return images;
        }

        public String getUrl() {
            return url;
        }
    }
}
