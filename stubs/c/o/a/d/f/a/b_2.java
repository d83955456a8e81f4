// Stand-in for the Kuaishou ad SDK (an object that gives itself as JSON).
package c.o.a.d.f.a;

import org.json.JSONObject;

public interface b_2 {

    JSONObject a();
}
