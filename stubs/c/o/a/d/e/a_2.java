// Stand-in for the Kuaishou ad SDK (an ad event report): keeps what it is given; c() sends
// nothing and keeps the report as the last one.
package c.o.a.d.e;

import org.json.JSONObject;

public class a_2 {

    public final c.o.a.f.f.a.b_2 template;
    public final int type;
    public final d_2.a_2 eventInfo;
    public final JSONObject extra;

    public a_2(c.o.a.f.f.a.b_2 template, int type, d_2.a_2 eventInfo, JSONObject extra) {
        this.template = template;
        this.type = type;
        this.eventInfo = eventInfo;
        this.extra = extra;
    }

    /** The last report c() was called on. */
    public static a_2 last;

    public void c() {
        last = this;
    }
}
