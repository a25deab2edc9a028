/*
 * Part of the stand-in of the 3DS SDK's challenge screen, which does not run a challenge.
 * Stand-in of the 3DS SDK's challenge reply (com.solretix, outside code that no registry serves),
 * which its screen takes in; nothing of it is read here.
 */
package com.solretix.challenge;

final class setDividerDrawable {
}
