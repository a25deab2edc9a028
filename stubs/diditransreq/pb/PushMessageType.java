/*
 * Stand-in for the transport protocol of the maker's network engine (not served): the push
 * message types the engine handles.
 */
package diditransreq.pb;

import com.squareup.wire.ProtoEnum;

public enum PushMessageType implements ProtoEnum {
    kPushMessageTypeTransBackendRsp(0x0101);

    private final int value;

    PushMessageType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
