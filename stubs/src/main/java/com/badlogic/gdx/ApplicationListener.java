// Stand-in for libGDX (com.badlogic.gdx.ApplicationListener): the life cycle the backend drives.
package com.badlogic.gdx;

public interface ApplicationListener {
    /** create */
    void a();

    /** resize */
    void a(int width, int height);

    /** render, once a frame */
    void b();

    /** pause */
    void c();

    /** resume */
    void d();

    /** dispose */
    void e();
}
