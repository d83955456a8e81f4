// Stand-in for the Kuaishou ad SDK (its Base64 decoder): hands on to android.util.Base64.
package c.o.a.d.a;

import android.util.Base64;

public class a_2 {

    private static final a_2 INSTANCE = new a_2();

    public static a_2 a() {
        return INSTANCE;
    }

    public byte[] a(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
