/*
 * Part of the stand-in of the 3DS SDK's challenge screen, which does not run a challenge.
 * Stand-in of the 3DS SDK's outgoing challenge message (com.solretix, outside code that no registry
 * serves): the transaction's id and the request.
 */
package com.solretix.challenge;

final class pf {
    final String transactionId;
    final th request;

    pf(String transactionId, th request) {
        this.transactionId = transactionId;
        this.request = request;
    }
}
