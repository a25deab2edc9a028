package com.didi.payment.commonsdk.spi

/** Handed to the document check's dialog ([JumioServiceProvider.showDialog]); the slice calls none of its members. */
interface JumioDialogListener
