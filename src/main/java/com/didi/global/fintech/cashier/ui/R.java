package com.didi.global.fintech.cashier.ui;

public final class R {
  private R() {}

  public static final class anim {
    private anim() {}
  }

  public static final class array {
    private array() {}
  }

  public static final class attr {
    private attr() {}
  }

  public static final class color {
    private color() {}
  }

  public static final class dimen {
    private dimen() {}
  }

  public static final class drawable {
    private drawable() {}
  }

  public static final class id {
    private id() {}
  }

  public static final class layout {
    private layout() {}
  }

  public static final class raw {
    private raw() {}
  }

  public static final class string {
    private string() {}
  }

  public static final class style {
    private style() {}
  }

  public static final class styleable {
    private styleable() {}

    public static final int[] LabelsView = new int[] {
      0x7f040350, 0x7f040359, 0x7f04037b, 0x7f04037d, 0x7f040380, 
      0x7f040381, 0x7f040382, 0x7f040383, 0x7f040384, 0x7f040385, 
      0x7f040386, 0x7f040387, 0x7f040388, 0x7f0403f1, 0x7f040459, 
      0x7f04045d, 0x7f040460, 0x7f040480, 0x7f0405ac, 0x7f0405fd, 
      0x7f04079f
    };

    public static final int[] TickerView = new int[] {
      0x01010034, 0x01010095, 0x01010097, 0x01010098, 0x010100af, 
      0x0101014f, 0x01010161, 0x01010162, 0x01010163, 0x01010164, 
      0x7f040711, 0x7f040712, 0x7f040713, 0x7f040714
    };

    public static final int[] GlobalCashierIndexBar = new int[] {
      0x7f040081, 0x7f040082, 0x7f0406ea, 0x7f0406ec, 0x7f0406ed, 
      0x7f0406ef, 0x7f0406f0
    };
  }
}
