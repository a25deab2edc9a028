/*
 * Stand-in for a provider of the maker's libraries (not served) that the app's generated
 * ServiceRegistry lists; plain: the app's code calls none of its members.
 */
package com.didi.beatles.im.glide4;

public class Glide4ImageLoader implements com.didi.beatles.im.utils.imageloader.IMImageLoader {
}
