// Stand-in for the Kuaishou ad SDK (AdInfo): the fields the code reads, holding what is set.
package c.o.a.f.f.a;

import java.util.ArrayList;
import java.util.List;

public class a_2 {

    public BaseInfo a = new BaseInfo();
    public ConversionInfo b = new ConversionInfo();
    public c_2 c_4 = new c_2();
    /** download status */
    public c.o.a.f.b.a_2 e = c.o.a.f.b.a_2.UNKNOWN;
    /** downloaded file path */
    public String g;

    public static class BaseInfo {
        /** ad type: 1 = app download */
        public int e;
        /** button text */
        public String f;
        /** package name */
        public String j;
        /** score, in tenths */
        public int k;
        /** types, comma-separated */
        public String o;
        /** flags */
        public d_2 p;
    }

    public static class ConversionInfo {
        /** deep link */
        public String b;
    }

    /** Material info. */
    public static class c_2 {
        /** material type */
        public int a;
        public List<a_3> b = new ArrayList<>();

        /** One material feature. */
        public static class a_3 {
            /** type: 1 = video */
            public int a;
            /** url */
            public String b;
            /** cover url */
            public String e;
            /** duration */
            public int f;
        }
    }
}
