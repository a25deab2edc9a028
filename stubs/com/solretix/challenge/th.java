/*
 * Part of the stand-in of the 3DS SDK's challenge screen, which does not run a challenge.
 * Stand-in of the 3DS SDK's challenge request (com.solretix, outside code that no registry
 * serves): only e, the resend flag that the screen's resend sets.
 */
package com.solretix.challenge;

final class th {
    tt e;
}
