/*
 * Stand-in for the maker's network engine (didinet, not served), under the short names the code
 * uses: the push channel the engine may send requests over. a() whether it is enabled, b()
 * whether it is connected, c() the local IP stack, a(type, extra, tag, data, encrypt) sends and
 * gives the channel's state code, a(callback) registers for responses, d() describes the
 * connection.
 */
package didinet;

public interface m {

    boolean a();

    boolean b();

    LocalIPStack c();

    int a(int type, byte[] extra, int tag, byte[] data, boolean encrypt);

    void a(a_2 callback);

    b d();

    /** Receives what comes back over the channel. */
    interface a_2 {
        void a(int msgType, int pushType, byte[] data, diditransreq.pb.PushMsg pushMsg);
    }

    /** The connection: ip, port, selector name, selector version, route (1 multi-address) and conf version. */
    final class b {
        public String a;
        public int b;
        public String c;
        public int d;
        public int e;
        public int f;
    }
}
