/*
 * Describes one driver's standing in a grab as three integers, multi, leng and buff, each paired
 * by name with a text field, plus name, new_multi and license as strings. The nested Builder
 * gathers them and build() fixes them into final fields. The grab-fail and taken messages embed it
 * twice, as self_info and other_info, holding the instances they were given.
 */
package com.didichuxing.driver.sdk.push.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * How one driver stood in a grab (rank, score, distance and their texts, who he is), a Wire
 * message inside the grab-result pushes.
 */
public final class OspreyDriverDiffInfo extends Message {

    /**
     * These defaults are 0, but neither the constructor nor the Builder reads them, so an unset
     * multi, leng or buff stays null after build().
     */
    public static final Integer DEFAULT_MULTI = 0;
    public static final Integer DEFAULT_LENG = 0;
    public static final Integer DEFAULT_BUFF = 0;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String name;
    /**
     * Tags 2 to 4 carry the numbers and tags 5 to 7 the matching texts. So multi pairs with
     * multi_desc, leng with leng_desc and buff with buff_desc, three tags apart.
     */
    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer multi;
    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public final Integer leng;
    @ProtoField(tag = 4, type = Message.Datatype.INT32)
    public final Integer buff;
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public final String multi_desc;
    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public final String leng_desc;
    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public final String buff_desc;
    /**
     * new_multi is a string, not an INT32 like multi, so it can carry text the integer field
     * cannot.
     */
    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public final String new_multi;
    @ProtoField(tag = 9, type = Message.Datatype.STRING)
    public final String license;

    /**
     * Each number and its text are copied as given; nothing here checks that they agree, so a
     * reader may get a number with no text or the reverse.
     */
    private OspreyDriverDiffInfo(Builder builder) {
        name = builder.name;
        multi = builder.multi;
        leng = builder.leng;
        buff = builder.buff;
        multi_desc = builder.multi_desc;
        leng_desc = builder.leng_desc;
        buff_desc = builder.buff_desc;
        new_multi = builder.new_multi;
        license = builder.license;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<OspreyDriverDiffInfo> {
        public String name;
        public Integer multi;
        public Integer leng;
        public Integer buff;
        public String multi_desc;
        public String leng_desc;
        public String buff_desc;
        public String new_multi;
        public String license;

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder multi(Integer multi) {
            this.multi = multi;
            return this;
        }

        public Builder leng(Integer leng) {
            this.leng = leng;
            return this;
        }

        public Builder buff(Integer buff) {
            this.buff = buff;
            return this;
        }

        public Builder multi_desc(String multi_desc) {
            this.multi_desc = multi_desc;
            return this;
        }

        public Builder leng_desc(String leng_desc) {
            this.leng_desc = leng_desc;
            return this;
        }

        public Builder buff_desc(String buff_desc) {
            this.buff_desc = buff_desc;
            return this;
        }

        public Builder new_multi(String new_multi) {
            this.new_multi = new_multi;
            return this;
        }

        public Builder license(String license) {
            this.license = license;
            return this;
        }

        @Override
        public OspreyDriverDiffInfo build() {
            return new OspreyDriverDiffInfo(this);
        }
    }
}
