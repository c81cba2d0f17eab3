// Stand-in for Google Play services: the games callbacks' binder stub; each callback does nothing
// until a subclass (id, if_, ij, il) overrides the one it waits for.
package com.google.android.gms.internal;

import android.os.IBinder;

import com.google.android.gms.common.data.d;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;

class hj implements iw {
    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void a() {
    }

    @Override
    public void a(int value) {
    }

    @Override
    public void a(int value, int value2, String text) {
    }

    @Override
    public void a(int value, String text) {
    }

    @Override
    public void a(int value, String text, boolean flag) {
    }

    @Override
    public void a(d data) {
    }

    @Override
    public void a(d data, d data2) {
    }

    @Override
    public void a(d data, String[] ids) {
    }

    @Override
    public void a(RealTimeMessage message) {
    }

    @Override
    public void a(String text) {
    }

    @Override
    public void b(int value) {
    }

    @Override
    public void b(int value, String text) {
    }

    @Override
    public void b(d data) {
    }

    @Override
    public void b(d data, String[] ids) {
    }

    @Override
    public void b(String text) {
    }

    @Override
    public void c(int value) {
    }

    @Override
    public void c(int value, String text) {
    }

    @Override
    public void c(d data) {
    }

    @Override
    public void c(d data, String[] ids) {
    }

    @Override
    public void d(int value) {
    }

    @Override
    public void d(d data) {
    }

    @Override
    public void d(d data, String[] ids) {
    }

    @Override
    public void e(d data) {
    }

    @Override
    public void e(d data, String[] ids) {
    }

    @Override
    public void f(d data) {
    }

    @Override
    public void f(d data, String[] ids) {
    }

    @Override
    public void g(d data) {
    }

    @Override
    public void h(d data) {
    }

    @Override
    public void i(d data) {
    }

    @Override
    public void j(d data) {
    }

    @Override
    public void k(d data) {
    }

    @Override
    public void l(d data) {
    }

    @Override
    public void m(d data) {
    }

    @Override
    public void n(d data) {
    }

    @Override
    public void o(d data) {
    }

    @Override
    public void p(d data) {
    }

    @Override
    public void q(d data) {
    }

    @Override
    public void r(d data) {
    }

    @Override
    public void s(d data) {
    }

    @Override
    public void t(d data) {
    }

    @Override
    public void u(d data) {
    }

    @Override
    public void v(d data) {
    }
}
