/*
 * Holds an optional File, given at construction or set later.
 */
package com.didi.payment.commonsdk.utils

import java.io.File

class OutputFileTaker {
    var file: File? = null

    constructor(file: File?) {
        this.file = file
    }

    constructor()
}
