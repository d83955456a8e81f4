// Stands in for the walle payload reader's ChannelInfo (shrunk c.q.a.a.a_2, not served).
package c.q.a.a;

import java.util.Map;

public class a_2 {

    /** The channel name. The code reads no other part. */
    public final String a;

    public a_2(String channel, Map<String, String> extraInfo) {
        this.a = channel;
    }
}
