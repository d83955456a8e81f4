// Stand-in for the Kuaishou ad SDK (an app download's status).
package c.o.a.f.b;

public enum a_2 {
    UNKNOWN, START, DOWNLOADING, PROGRESS, PAUSED, CANCELLED, DELETED, FAILED, FINISHED,
    INSTALL, INSTALL_FAILED, INSTALL_FINSHED
}
