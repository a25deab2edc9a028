package com.didiglobal.driver.sdk.zeus.model;

import com.didiglobal.xml2view.parser.XCardNode;

import java.io.Serializable;
import java.util.Map;

/** A dialog content's extension, parsed by the content's type. */
public class ContentExtension implements Serializable {

    /** Plain text. */
    public static class NativeExtension extends ContentExtension {
        public String text;
    }

    /** A Hummer page and its params. */
    public static class HummerExtension extends ContentExtension {
        public String url;
        public Map<String, Object> params;
    }

    /** An XML card, parsed into its node. */
    public static class XmlExtension extends ContentExtension {
        public transient XCardNode cardNode;
    }
}
