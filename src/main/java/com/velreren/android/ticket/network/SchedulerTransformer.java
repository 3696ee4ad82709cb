package com.velreren.android.ticket.network;

import io.a.b.b_2;
import io.a.d.d_2;
import io.a.e_2;
import io.a.f_2;
import io.a.g_2;

public class SchedulerTransformer {
    public static <T> g_2<T, T> create () {
        return new g_2<T, T>() {
            @Override
            public f_2<T> a(e_2<T> upstream) {
                return upstream
                        .b(io.a.g.a_2.a())
                        .c(io.a.g.a_2.a())
                        .a(new d_2<b_2>() {
                            @Override
                            public void a(b_2 disposable) throws Exception {

                            }
                        })
                        .b(io.a.a.b.a_2.a())
                        .a(io.a.a.b.a_2.a());
            }
        };
    }
}
