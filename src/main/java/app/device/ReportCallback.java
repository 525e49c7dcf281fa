package app.device;

import java.io.IOException;

import m.m2.t.i0;

public final class ReportCallback implements p.f_2 {
    @Override
    public void onFailure(@r.d.a.d_2 p.e_2 call, @r.d.a.d_2 IOException e) {
        i0.q(call, "call");
        i0.q(e, "e");
    }

    @Override
    public void onResponse(@r.d.a.d_2 p.e_2 call, @r.d.a.d_2 p.f0 response) {
        i0.q(call, "call");
        i0.q(response, "response");
    }

}
