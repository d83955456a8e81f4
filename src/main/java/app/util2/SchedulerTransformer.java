package app.util2;

import app.util.AppUtils2;

/**
 * Has no fields, so one instance can be shared.
 */
public final class SchedulerTransformer implements d.a.i_2 {
    @Override
    public d.a.h_2 apply(d.a.e_2 upstream) {
        return upstream.b(AppUtils2.getIoScheduler()).a(d.a.m.a.a_2.a());
    }
}
