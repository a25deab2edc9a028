/*
 * Stand-in for the face SDK's appeal parameters (the maker's library, not served): what the
 * caller hands the appeal: its business code, token and the face session.
 */
package com.didichuxing.diface.appeal;

import java.io.Serializable;

public class AppealParam implements Serializable {
    public String bizCode;
    public String token;
    public String faceSessionId;
}
