package com.didi.nmodel;

import com.garvidor.didi.tnet.NBaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * The dGetIMCommonWords answer: the quick replies that the serving chat offers the driver, each with
 * the text its button shows and the text it sends.
 */
public class IMCommonWords extends NBaseResponse implements Serializable {
    public Data data;

    public static class Data implements Serializable {
        public List<CommonWord> words;
    }

}
