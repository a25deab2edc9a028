package com.didi.common.map.b;

public interface n {
}
