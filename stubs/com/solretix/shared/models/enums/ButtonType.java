/*
 * Part of the stand-in of the 3DS SDK's challenge screen, which does not run a challenge.
 * Stand-in of the 3DS SDK's button types (com.solretix, outside code that no registry serves):
 * the types that its look applier asks for.
 */
package com.solretix.shared.models.enums;

public enum ButtonType {
    VERIFY,
    CANCEL
}
