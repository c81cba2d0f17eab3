// Stand-in for Google Play services: the games callbacks' binder stub; each callback does nothing
// until a subclass (id, if_, ij, il) overrides the one it waits for.
package com.google.android.gms.internal;

import android.os.IBinder;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;

/**
 * Every callback has an empty body, so a subclass hears only the callbacks it overrides.
 */
class hj implements iw {
    @Override
    public IBinder asBinder() {
        // Null in this stub, whereas an AIDL-generated binder stub returns itself as its binder.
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
    public void a(DataHolder data) {
    }

    @Override
    public void a(DataHolder data, DataHolder data2) {
    }

    @Override
    public void a(DataHolder data, String[] ids) {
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
    public void b(DataHolder data) {
    }

    @Override
    public void b(DataHolder data, String[] ids) {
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
    public void c(DataHolder data) {
    }

    @Override
    public void c(DataHolder data, String[] ids) {
    }

    @Override
    public void d(int value) {
    }

    @Override
    public void d(DataHolder data) {
    }

    @Override
    public void d(DataHolder data, String[] ids) {
    }

    @Override
    public void e(DataHolder data) {
    }

    @Override
    public void e(DataHolder data, String[] ids) {
    }

    @Override
    public void f(DataHolder data) {
    }

    @Override
    public void f(DataHolder data, String[] ids) {
    }

    @Override
    public void g(DataHolder data) {
    }

    @Override
    public void h(DataHolder data) {
    }

    @Override
    public void i(DataHolder data) {
    }

    @Override
    public void j(DataHolder data) {
    }

    @Override
    public void k(DataHolder data) {
    }

    @Override
    public void l(DataHolder data) {
    }

    @Override
    public void m(DataHolder data) {
    }

    @Override
    public void n(DataHolder data) {
    }

    @Override
    public void o(DataHolder data) {
    }

    @Override
    public void p(DataHolder data) {
    }

    @Override
    public void q(DataHolder data) {
    }

    @Override
    public void r(DataHolder data) {
    }

    @Override
    public void s(DataHolder data) {
    }

    @Override
    public void t(DataHolder data) {
    }

    @Override
    public void u(DataHolder data) {
    }

    @Override
    public void v(DataHolder data) {
    }
}
