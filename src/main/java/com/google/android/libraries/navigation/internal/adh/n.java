/*
 * Maps a message object and an integer field number to one static at.e value held in another
 * class, or to null when the pair is not listed. The method a uses the runtime class name of the
 * message as the outer key and the field number as the inner key, so both must match for a value
 * to come back. The table is fixed in code and the class keeps no fields, so each result depends
 * only on the two arguments and calls need no particular order. Callers must handle null, because
 * it is the normal answer for any pair not written here.
 */
package com.google.android.libraries.navigation.internal.adh;

/**
 * Overrides the lookup of ah with a hard-coded table. The constructor only passes a zero byte up
 * to the ah constructor.
 */
final class n extends ah {
    n() {
        super((byte) 0);
    }

    // Looks up the extension registered for the message's class and the given field number.
    @Override
    public final <CT extends ch> at.e<CT, ?> a(CT messageType, int fieldNumber) {
        // The key comes from Class.getName, which gives the binary name, so nested classes appear
        // with a dollar sign, as in zn.x$b. Only the exact runtime class matches: a subclass of a
        // listed class has its own name, falls to the outer default and gets null. A null
        // messageType throws NullPointerException here, before any matching is done.
        String messageTypeId = messageType.getClass().getName();
        // A String switch picks a case by hashCode and then equals, so a name must match character
        // for character, package included. A message class that is renamed or moved stops matching
        // and quietly yields null instead of failing.
        switch (messageTypeId) {
            // Example: for a message of class zn.x$b with fieldNumber 330 this branch returns
            // zn.x.a.b, while fieldNumber 331 reaches the inner default and returns null.
            case "com.google.android.libraries.navigation.internal.zn.x$b":
                // Every inner branch, default included, ends in return. An inner case written
                // without return would fall through to the next inner case, and leaving the inner
                // switch would run on into the next outer case and the next class's table.
                switch (fieldNumber) {
                    // The cast is unchecked for its type arguments: the compiler cannot prove that
                    // the stored value belongs to message type CT. The pairing of each class name
                    // with its values is what makes the type the caller receives correct.
                    case 67: return (at.e<CT, ?>) com.google.android.libraries.navigation.internal.zr.o.q;
                    // Reading a static field of another class initializes that class on first
                    // access, so only the classes that hold the matched value get initialized,
                    // never those in other branches.
                    case 312: return (at.e<CT, ?>) com.google.android.libraries.navigation.internal.zn.k.a.b;
                    case 330: return (at.e<CT, ?>) com.google.android.libraries.navigation.internal.zn.x.a.b;
                    case 355: return (at.e<CT, ?>) com.google.android.libraries.navigation.internal.zn.w.b;
                    case 363: return (at.e<CT, ?>) com.google.android.libraries.navigation.internal.zn.q.j;
                    // A listed class with an unlisted number gives null, the same as an unknown
                    // class, so the caller cannot tell these two cases apart from the result.
                    default: return null;
                }
            case "com.google.android.libraries.navigation.internal.aca.b":
                switch (fieldNumber) {
                    case 299174093: return (at.e<CT, ?>) com.google.android.libraries.navigation.internal.aaj.c.g;
                    case 303205372: return (at.e<CT, ?>) com.google.android.libraries.navigation.internal.ady.a.d;
                    default: return null;
                }
            case "com.google.android.libraries.navigation.internal.acd.r":
                switch (fieldNumber) {
                    case 229260082: return (at.e<CT, ?>) com.google.android.libraries.navigation.internal.acd.ac.e;
                    case 298735934: return (at.e<CT, ?>) com.google.android.libraries.navigation.internal.aca.a.d;
                    default: return null;
                }
            case "com.google.android.libraries.navigation.internal.adt.a":
                switch (fieldNumber) {
                    case 12145669: return (at.e<CT, ?>) com.google.android.libraries.navigation.internal.acd.l.c;
                    case 42398195: return (at.e<CT, ?>) com.google.android.libraries.navigation.internal.acd.aa.c;
                    default: return null;
                }
            case "com.google.android.libraries.navigation.internal.acd.p":
                switch (fieldNumber) {
                    case 229435203: return (at.e<CT, ?>) com.google.android.libraries.navigation.internal.acd.ae.e;
                    default: return null;
                }
            case "com.google.android.libraries.navigation.internal.acd.q":
                switch (fieldNumber) {
                    case 184730974: return (at.e<CT, ?>) com.google.android.libraries.navigation.internal.acd.ad.e;
                    default: return null;
                }
            case "com.google.android.libraries.navigation.internal.sq.b$c":
                switch (fieldNumber) {
                    // The sibling nested classes sq.b$c and sq.b$b are separate keys with
                    // different numbers. The enclosing class sq.b is not listed and gets null.
                    case 236878880: return (at.e<CT, ?>) com.google.android.libraries.navigation.internal.sq.k.a;
                    case 286429241: return (at.e<CT, ?>) com.google.android.libraries.navigation.internal.sq.j.a;
                    default: return null;
                }
            case "com.google.android.libraries.navigation.internal.afg.e$a":
                switch (fieldNumber) {
                    // Small numbers such as 2 or 67 sit beside nine-digit ones. The switch accepts
                    // any int, and a zero or negative fieldNumber simply reaches the default and
                    // returns null.
                    case 2: return (at.e<CT, ?>) com.google.android.libraries.navigation.internal.afg.d.a.f;
                    default: return null;
                }
            case "com.google.android.libraries.navigation.internal.xn.h":
                switch (fieldNumber) {
                    // The value here lives outside the navigation.internal package tree. If that
                    // class moves, this line stops compiling, so the problem shows up at build
                    // time and not at lookup time.
                    case 334728578: return (at.e<CT, ?>) com.google.android.libraries.performance.primes.transmitter.clearcut.a.h;
                    default: return null;
                }
            case "com.google.android.libraries.navigation.internal.acb.o":
                switch (fieldNumber) {
                    case 1000: return (at.e<CT, ?>) com.google.android.libraries.navigation.internal.acb.z.ac;
                    default: return null;
                }
            case "com.google.android.libraries.navigation.internal.sq.b$b":
                switch (fieldNumber) {
                    case 241004531: return (at.e<CT, ?>) com.google.android.libraries.navigation.internal.sq.m.a;
                    case 274929758: return (at.e<CT, ?>) com.google.android.libraries.navigation.internal.sq.f.a;
                    default: return null;
                }
            case "com.google.android.libraries.navigation.internal.acb.y":
                switch (fieldNumber) {
                    case 309459711: return (at.e<CT, ?>) com.google.android.libraries.navigation.internal.abr.a.a;
                    default: return null;
                }
            case "com.google.android.libraries.navigation.internal.acb.an":
                switch (fieldNumber) {
                    case 171164287: return (at.e<CT, ?>) com.google.android.libraries.navigation.internal.el.ba.a;
                    default: return null;
                }
            case "com.google.android.libraries.navigation.internal.acb.ay":
                switch (fieldNumber) {
                    case 182849961: return (at.e<CT, ?>) com.google.android.libraries.navigation.internal.acb.bk.c;
                    default: return null;
                }
            case "com.google.android.libraries.navigation.internal.acb.ax":
                switch (fieldNumber) {
                    case 152385273: return (at.e<CT, ?>) com.google.android.libraries.navigation.internal.fl.ah.a;
                    case 168744375: return (at.e<CT, ?>) com.google.android.libraries.navigation.internal.acb.bk.d;
                    case 224179655: return (at.e<CT, ?>) com.google.android.libraries.navigation.internal.fl.ah.b;
                    default: return null;
                }
            // A number only means something together with its class name. 30096869 gives acb.z.g
            // here but acb.z.A under acb.bb. Likewise 53863091 gives z.a here, z.X under acb.dc,
            // z.N under acb.bb and z.u under acb.bm.
            case "com.google.android.libraries.navigation.internal.acb.q":
                switch (fieldNumber) {
                    case 30096869: return (at.e<CT, ?>) com.google.android.libraries.navigation.internal.acb.z.g;
                    case 32819068: return (at.e<CT, ?>) com.google.android.libraries.navigation.internal.acb.z.b;
                    case 40154408: return (at.e<CT, ?>) com.google.android.libraries.navigation.internal.acb.z.f;
                    case 42466818: return (at.e<CT, ?>) com.google.android.libraries.navigation.internal.acb.z.c;
                    case 51650189: return (at.e<CT, ?>) com.google.android.libraries.navigation.internal.acb.z.i;
                    case 52617685: return (at.e<CT, ?>) com.google.android.libraries.navigation.internal.acb.z.d;
                    case 53863091: return (at.e<CT, ?>) com.google.android.libraries.navigation.internal.acb.z.a;
                    case 69077470: return (at.e<CT, ?>) com.google.android.libraries.navigation.internal.acb.z.e;
                    case 116878127: return (at.e<CT, ?>) com.google.android.libraries.navigation.internal.acb.z.h;
                    // The run 168744373 to 168744377 is spread over five classes, one number each:
                    // 373 gives bk.a here, 374 gives bk.b under acb.bb, 375 gives bk.d under
                    // acb.ax, 376 gives bk.e under acb.bm and 377 gives bk.g under acb.dc.
                    case 168744373: return (at.e<CT, ?>) com.google.android.libraries.navigation.internal.acb.bk.a;
                    case 177034656: return (at.e<CT, ?>) com.google.android.libraries.navigation.internal.acb.z.j;
                    case 190163504: return (at.e<CT, ?>) com.google.android.libraries.navigation.internal.fl.ah.e;
                    case 216564156: return (at.e<CT, ?>) com.google.android.libraries.navigation.internal.acb.z.k;
                    case 343593479: return (at.e<CT, ?>) com.google.android.libraries.navigation.internal.acb.z.l;
                    default: return null;
                }
            case "com.google.android.libraries.navigation.internal.acb.ch":
                switch (fieldNumber) {
                    case 270338015: return (at.e<CT, ?>) com.google.android.libraries.navigation.internal.fl.ah.d;
                    default: return null;
                }
            // Four of the numbers in this table also appear under acb.q, acb.bb or acb.bm, yet
            // each returns a different field of z here. Copying a case between classes would
            // therefore return the wrong value.
            case "com.google.android.libraries.navigation.internal.acb.dc":
                switch (fieldNumber) {
                    case 36512758: return (at.e<CT, ?>) com.google.android.libraries.navigation.internal.acb.z.Y;
                    case 53863091: return (at.e<CT, ?>) com.google.android.libraries.navigation.internal.acb.z.X;
                    case 85448653: return (at.e<CT, ?>) com.google.android.libraries.navigation.internal.acb.z.Z;
                    case 116878127: return (at.e<CT, ?>) com.google.android.libraries.navigation.internal.acb.z.aa;
                    case 168744377: return (at.e<CT, ?>) com.google.android.libraries.navigation.internal.acb.bk.g;
                    case 216564156: return (at.e<CT, ?>) com.google.android.libraries.navigation.internal.acb.z.ab;
                    default: return null;
                }
            // This is the largest table, with 33 cases in ascending numeric order. The order has
            // no effect on matching, because a switch selects by value, but a duplicate label
            // inside one switch would not compile.
            case "com.google.android.libraries.navigation.internal.acb.bb":
                switch (fieldNumber) {
                    case 28517612: return (at.e<CT, ?>) com.google.android.libraries.navigation.internal.acb.z.y;
                    case 30096869: return (at.e<CT, ?>) com.google.android.libraries.navigation.internal.acb.z.A;
                    case 30511227: return (at.e<CT, ?>) com.google.android.libraries.navigation.internal.acb.z.z;
                    case 30929027: return (at.e<CT, ?>) com.google.android.libraries.navigation.internal.acb.z.w;
                    case 33356690: return (at.e<CT, ?>) com.google.android.libraries.navigation.internal.acb.z.C;
                    case 40154408: return (at.e<CT, ?>) com.google.android.libraries.navigation.internal.acb.z.G;
                    case 40251317: return (at.e<CT, ?>) com.google.android.libraries.navigation.internal.acb.z.D;
                    case 42466818: return (at.e<CT, ?>) com.google.android.libraries.navigation.internal.acb.z.O;
                    case 43229016: return (at.e<CT, ?>) com.google.android.libraries.navigation.internal.acb.z.E;
                    case 51650189: return (at.e<CT, ?>) com.google.android.libraries.navigation.internal.acb.z.F;
                    case 53863091: return (at.e<CT, ?>) com.google.android.libraries.navigation.internal.acb.z.N;
                    case 60681369: return (at.e<CT, ?>) com.google.android.libraries.navigation.internal.acb.z.H;
                    case 66786615: return (at.e<CT, ?>) com.google.android.libraries.navigation.internal.acb.z.x;
                    case 116878127: return (at.e<CT, ?>) com.google.android.libraries.navigation.internal.acb.z.R;
                    case 135491995: return (at.e<CT, ?>) com.google.android.libraries.navigation.internal.acb.z.I;
                    case 137907910: return (at.e<CT, ?>) com.google.android.libraries.navigation.internal.acb.z.J;
                    case 140063746: return (at.e<CT, ?>) com.google.android.libraries.navigation.internal.acb.z.M;
                    case 145321205: return (at.e<CT, ?>) com.google.android.libraries.navigation.internal.acb.z.P;
                    // This table mixes values from acb.z, el.at, fl.ah and acb.bk, so one message
                    // class can draw its values from several holder classes.
                    case 145326399: return (at.e<CT, ?>) com.google.android.libraries.navigation.internal.el.at.a;
                    case 151451480: return (at.e<CT, ?>) com.google.android.libraries.navigation.internal.el.at.b;
                    case 152181097: return (at.e<CT, ?>) com.google.android.libraries.navigation.internal.fl.ah.c;
                    case 168744374: return (at.e<CT, ?>) com.google.android.libraries.navigation.internal.acb.bk.b;
                    case 172661375: return (at.e<CT, ?>) com.google.android.libraries.navigation.internal.acb.z.B;
                    case 183295015: return (at.e<CT, ?>) com.google.android.libraries.navigation.internal.el.at.c;
                    case 190976051: return (at.e<CT, ?>) com.google.android.libraries.navigation.internal.acb.z.S;
                    case 194311787: return (at.e<CT, ?>) com.google.android.libraries.navigation.internal.el.at.d;
                    case 212656839: return (at.e<CT, ?>) com.google.android.libraries.navigation.internal.acb.z.U;
                    case 216564156: return (at.e<CT, ?>) com.google.android.libraries.navigation.internal.acb.z.V;
                    case 252725312: return (at.e<CT, ?>) com.google.android.libraries.navigation.internal.acb.z.Q;
                    case 253079038: return (at.e<CT, ?>) com.google.android.libraries.navigation.internal.acb.z.K;
                    case 282806283: return (at.e<CT, ?>) com.google.android.libraries.navigation.internal.acb.z.T;
                    case 324957562: return (at.e<CT, ?>) com.google.android.libraries.navigation.internal.acb.z.W;
                    case 346648032: return (at.e<CT, ?>) com.google.android.libraries.navigation.internal.acb.z.L;
                    default: return null;
                }
            // Here 216564156 gives z.v, while under acb.q, acb.dc and acb.bb the same number gives
            // z.k, z.ab and z.V.
            case "com.google.android.libraries.navigation.internal.acb.bm":
                switch (fieldNumber) {
                    case 28517612: return (at.e<CT, ?>) com.google.android.libraries.navigation.internal.acb.z.m;
                    case 30096869: return (at.e<CT, ?>) com.google.android.libraries.navigation.internal.acb.z.p;
                    case 48343962: return (at.e<CT, ?>) com.google.android.libraries.navigation.internal.acb.z.n;
                    case 49095464: return (at.e<CT, ?>) com.google.android.libraries.navigation.internal.acb.z.o;
                    case 49156371: return (at.e<CT, ?>) com.google.android.libraries.navigation.internal.acb.z.s;
                    case 51650189: return (at.e<CT, ?>) com.google.android.libraries.navigation.internal.acb.z.r;
                    case 53863091: return (at.e<CT, ?>) com.google.android.libraries.navigation.internal.acb.z.u;
                    case 116878127: return (at.e<CT, ?>) com.google.android.libraries.navigation.internal.acb.z.t;
                    case 132080860: return (at.e<CT, ?>) com.google.android.libraries.navigation.internal.acb.z.q;
                    case 168744376: return (at.e<CT, ?>) com.google.android.libraries.navigation.internal.acb.bk.e;
                    case 194632151: return (at.e<CT, ?>) com.google.android.libraries.navigation.internal.el.at.e;
                    case 216564156: return (at.e<CT, ?>) com.google.android.libraries.navigation.internal.acb.z.v;
                    // Here bk.f sits apart from the 168744373-to-377 run, so bk values are not
                    // tied to one block of numbers.
                    case 230980158: return (at.e<CT, ?>) com.google.android.libraries.navigation.internal.acb.bk.f;
                    case 276118930: return (at.e<CT, ?>) com.google.android.libraries.navigation.internal.fl.ah.f;
                    case 276601244: return (at.e<CT, ?>) com.google.android.libraries.navigation.internal.fl.ah.g;
                    default: return null;
                }
            // Any class name not listed above, including every class outside these packages,
            // returns null without fieldNumber being looked at.
            default: return null;
        }
    }
}
