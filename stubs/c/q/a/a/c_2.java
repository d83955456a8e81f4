// Stands in for the walle payload reader's SignatureNotFoundException (shrunk c.q.a.a.c_2, not
// served): no APK Signing Block, or a malformed one.
package c.q.a.a;

public class c_2 extends Exception {

    public c_2(String message) {
        super(message);
    }
}
