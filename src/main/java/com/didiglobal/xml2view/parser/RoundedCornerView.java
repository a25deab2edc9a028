package com.didiglobal.xml2view.parser;

import com.didiglobal.xml2view.view.BorderStyle;
import com.didiglobal.xml2view.view.CornerRadii;

/** A card view that clips itself to rounded corners and draws a border. */
public interface RoundedCornerView {

    void setBorder(BorderStyle borderStyle);

    void setCorner(CornerRadii cornerRadii);
}
