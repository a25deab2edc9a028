package com.didiglobal.driver.base.holder;

/**
 * Posted on the bus when the home page comes to the front and asks for its banners (flag true).
 */
public class BannerRequestHolder extends FlagHolderF {

    public BannerRequestHolder(boolean flag) {
        super(flag);
    }
}
