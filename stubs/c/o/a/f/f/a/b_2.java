// Stand-in for the Kuaishou ad SDK (AdTemplate): the list of ad infos it carries.
package c.o.a.f.f.a;

import java.util.ArrayList;
import java.util.List;

public class b_2 {

    public List<a_2> c_4 = new ArrayList<>();
}
