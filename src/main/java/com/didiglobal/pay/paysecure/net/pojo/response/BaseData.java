package com.didiglobal.pay.paysecure.net.pojo.response;

import java.io.Serializable;

/** The data of a pay-secure password call's response (the set, verify and gatekeeper calls). */
public class BaseData implements Serializable {
}
