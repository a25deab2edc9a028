/*
 * Stand-in for the easy adapter library (me.xsfdev.easyadapterlib), a RecyclerView adapter kit that no
 * registry serves. a_2 is its row item, under the short name the app's code uses: d() the row's data,
 * b() its span and c() its view type, which picks the row's layout and holder in BaseEasyAdapter.
 */
package me.xsfdev.easyadapterlib;

public interface a_2<T> {
    T d();

    int b();

    int c();
}
