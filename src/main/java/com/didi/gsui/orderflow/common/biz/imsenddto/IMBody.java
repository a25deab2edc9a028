/*
 * Wire protobuf message holding the payload of one IM send: an orderId, a nested Block, the
 * display fields title, tcolor, icon, anchorText, linkType and link, the ids toUid and peerUid
 * with toUserRole, and an optional nested Session. IMAPIRequest carries it as its required body.
 * Builder gathers values in any order, and build() enforces six required fields before the private
 * constructor copies them into the immutable instance. equals and hashCode cascade into Block and
 * Session.
 */
package com.didi.gsui.orderflow.common.biz.imsenddto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class IMBody extends Message {

    /**
     * Wire-style defaults for absent fields. The class never reads them, so unset fields remain
     * null. block and session have no default constant because they are messages.
     */
    public static final Long DEFAULT_ORDERID = 0L;
    public static final Integer DEFAULT_SUBTYPE = 0;
    public static final Integer DEFAULT_FORMATTYPE = 0;
    public static final String DEFAULT_ACTIVITYID = "";
    public static final String DEFAULT_TITLE = "";
    public static final String DEFAULT_TCOLOR = "";
    public static final String DEFAULT_ICON = "";
    public static final String DEFAULT_ANCHORTEXT = "";
    public static final Integer DEFAULT_LINKTYPE = 0;
    public static final String DEFAULT_LINK = "";
    public static final Long DEFAULT_TOUID = 0L;
    public static final Long DEFAULT_PEERUID = 0L;
    public static final Integer DEFAULT_TOUSERROLE = 0;
    public static final Integer DEFAULT_MATTR = 0;
    public static final Integer DEFAULT_MSGLEVEL = 0;

    @ProtoField(tag = 1, type = Datatype.INT64)
    public final Long orderId;

    @ProtoField(tag = 2, type = Datatype.INT32)
    public final Integer subtype;

    @ProtoField(tag = 3, type = Datatype.INT32)
    public final Integer formatType;

    @ProtoField(tag = 4, type = Datatype.STRING)
    public final String activityId;

    /**
     * Required nested message. build() fails when block is null, and a Block built through
     * Block.Builder must itself already have text.
     */
    @ProtoField(tag = 5, label = Label.REQUIRED)
    public final Block block;

    @ProtoField(tag = 6, type = Datatype.STRING, label = Label.REQUIRED)
    public final String title;

    @ProtoField(tag = 7, type = Datatype.STRING)
    public final String tcolor;

    @ProtoField(tag = 8, type = Datatype.STRING)
    public final String icon;

    @ProtoField(tag = 9, type = Datatype.STRING)
    public final String anchorText;

    /**
     * linkType, toUid, peerUid and toUserRole are required along with block and title; the other
     * eleven fields are optional.
     */
    @ProtoField(tag = 10, type = Datatype.INT32, label = Label.REQUIRED)
    public final Integer linkType;

    @ProtoField(tag = 11, type = Datatype.STRING)
    public final String link;

    @ProtoField(tag = 12, type = Datatype.INT64, label = Label.REQUIRED)
    public final Long toUid;

    @ProtoField(tag = 13, type = Datatype.INT64, label = Label.REQUIRED)
    public final Long peerUid;

    @ProtoField(tag = 14, type = Datatype.INT32, label = Label.REQUIRED)
    public final Integer toUserRole;

    @ProtoField(tag = 15, type = Datatype.INT32)
    public final Integer mattr;

    /**
     * Optional nested message with no type attribute, so it is encoded as an embedded Session; it
     * may stay null.
     */
    @ProtoField(tag = 16)
    public final Session session;

    @ProtoField(tag = 17, type = Datatype.INT32)
    public final Integer msgLevel;

    /**
     * Positional constructor taking seventeen arguments in tag order. It performs no checks, so
     * passing required fields as null yields an instance that build() would have refused. Swapping
     * two arguments of the same type, such as toUid and peerUid, still compiles.
     */
    public IMBody(Long orderId, Integer subtype, Integer formatType, String activityId, Block block, String title, String tcolor, String icon, String anchorText, Integer linkType, String link, Long toUid, Long peerUid, Integer toUserRole, Integer mattr, Session session, Integer msgLevel) {
        this.orderId = orderId;
        this.subtype = subtype;
        this.formatType = formatType;
        this.activityId = activityId;
        this.block = block;
        this.title = title;
        this.tcolor = tcolor;
        this.icon = icon;
        this.anchorText = anchorText;
        this.linkType = linkType;
        this.link = link;
        this.toUid = toUid;
        this.peerUid = peerUid;
        this.toUserRole = toUserRole;
        this.mattr = mattr;
        this.session = session;
        this.msgLevel = msgLevel;
    }

    /**
     * Delegates to the public constructor, then setBuilder lets the base class take the builder's
     * remaining state, such as unknown fields.
     */
    private IMBody(Builder builder) {
        this(builder.orderId, builder.subtype, builder.formatType, builder.activityId, builder.block, builder.title, builder.tcolor, builder.icon, builder.anchorText, builder.linkType, builder.link, builder.toUid, builder.peerUid, builder.toUserRole, builder.mattr, builder.session, builder.msgLevel);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this)
            return true;
        if (!(other instanceof IMBody))
            return false;
        IMBody o = (IMBody) other;
        // Compares field by field in tag order with the null-safe base helper. block and session
        // are compared by their own equals, so equality is deep across nested messages.
        return equals(this.orderId, o.orderId) && equals(this.subtype, o.subtype) && equals(this.formatType, o.formatType) && equals(this.activityId, o.activityId) && equals(this.block, o.block) && equals(this.title, o.title) && equals(this.tcolor, o.tcolor) && equals(this.icon, o.icon) && equals(this.anchorText, o.anchorText) && equals(this.linkType, o.linkType) && equals(this.link, o.link) && equals(this.toUid, o.toUid) && equals(this.peerUid, o.peerUid) && equals(this.toUserRole, o.toUserRole) && equals(this.mattr, o.mattr) && equals(this.session, o.session) && equals(this.msgLevel, o.msgLevel);
    }

    @Override
    public int hashCode() {
        // Hashes seventeen fields with multiplier 37, treating nulls as 0, and caches the result
        // in the base field; block and session contribute their own cached hashes. Example: with
        // only msgLevel = 2 set, the result is 2, since msgLevel is the last step; with only mattr
        // = 1 set, the two later steps give 1*37*37 = 1369.
        int result = hashCode;
        if (result == 0) {
            result = orderId != null ? orderId.hashCode() : 0;
            result = 37 * result + (subtype != null ? subtype.hashCode() : 0);
            result = 37 * result + (formatType != null ? formatType.hashCode() : 0);
            result = 37 * result + (activityId != null ? activityId.hashCode() : 0);
            result = 37 * result + (block != null ? block.hashCode() : 0);
            result = 37 * result + (title != null ? title.hashCode() : 0);
            result = 37 * result + (tcolor != null ? tcolor.hashCode() : 0);
            result = 37 * result + (icon != null ? icon.hashCode() : 0);
            result = 37 * result + (anchorText != null ? anchorText.hashCode() : 0);
            result = 37 * result + (linkType != null ? linkType.hashCode() : 0);
            result = 37 * result + (link != null ? link.hashCode() : 0);
            result = 37 * result + (toUid != null ? toUid.hashCode() : 0);
            result = 37 * result + (peerUid != null ? peerUid.hashCode() : 0);
            result = 37 * result + (toUserRole != null ? toUserRole.hashCode() : 0);
            result = 37 * result + (mattr != null ? mattr.hashCode() : 0);
            result = 37 * result + (session != null ? session.hashCode() : 0);
            result = 37 * result + (msgLevel != null ? msgLevel.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<IMBody> {

        /**
         * Builder fields are public and may be assigned directly instead of through the setters;
         * build() sees the values either way.
         */
        public Long orderId;

        public Integer subtype;

        public Integer formatType;

        public String activityId;

        public Block block;

        public String title;

        public String tcolor;

        public String icon;

        public String anchorText;

        public Integer linkType;

        public String link;

        public Long toUid;

        public Long peerUid;

        public Integer toUserRole;

        public Integer mattr;

        public Session session;

        public Integer msgLevel;

        public Builder() {
        }

        /**
         * Copies all seventeen field references from an existing body, including the nested block
         * and session, so a caller can adjust a few fields and build again. A null message leaves
         * every field null.
         */
        public Builder(IMBody message) {
            super(message);
            if (message == null)
                return;
            this.orderId = message.orderId;
            this.subtype = message.subtype;
            this.formatType = message.formatType;
            this.activityId = message.activityId;
            this.block = message.block;
            this.title = message.title;
            this.tcolor = message.tcolor;
            this.icon = message.icon;
            this.anchorText = message.anchorText;
            this.linkType = message.linkType;
            this.link = message.link;
            this.toUid = message.toUid;
            this.peerUid = message.peerUid;
            this.toUserRole = message.toUserRole;
            this.mattr = message.mattr;
            this.session = message.session;
            this.msgLevel = message.msgLevel;
        }

        public Builder orderId(Long orderId) {
            this.orderId = orderId;
            return this;
        }

        public Builder subtype(Integer subtype) {
            this.subtype = subtype;
            return this;
        }

        public Builder formatType(Integer formatType) {
            this.formatType = formatType;
            return this;
        }

        public Builder activityId(String activityId) {
            this.activityId = activityId;
            return this;
        }

        /**
         * Stores the reference only. build() checks just that block is non-null; its own text
         * requirement is enforced when the Block goes through Block.Builder.
         */
        public Builder block(Block block) {
            this.block = block;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder tcolor(String tcolor) {
            this.tcolor = tcolor;
            return this;
        }

        public Builder icon(String icon) {
            this.icon = icon;
            return this;
        }

        public Builder anchorText(String anchorText) {
            this.anchorText = anchorText;
            return this;
        }

        public Builder linkType(Integer linkType) {
            this.linkType = linkType;
            return this;
        }

        public Builder link(String link) {
            this.link = link;
            return this;
        }

        public Builder toUid(Long toUid) {
            this.toUid = toUid;
            return this;
        }

        public Builder peerUid(Long peerUid) {
            this.peerUid = peerUid;
            return this;
        }

        public Builder toUserRole(Integer toUserRole) {
            this.toUserRole = toUserRole;
            return this;
        }

        public Builder mattr(Integer mattr) {
            this.mattr = mattr;
            return this;
        }

        public Builder session(Session session) {
            this.session = session;
            return this;
        }

        public Builder msgLevel(Integer msgLevel) {
            this.msgLevel = msgLevel;
            return this;
        }

        @Override
        public IMBody build() {
            // Fails when block, title, linkType, toUid, peerUid or toUserRole is null. Otherwise
            // the new instance snapshots the builder's values, so further setter calls affect only
            // later builds.
            checkRequiredFields();
            return new IMBody(this);
        }
    }

}
