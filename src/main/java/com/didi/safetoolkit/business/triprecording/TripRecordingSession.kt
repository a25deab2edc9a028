package com.didi.safetoolkit.business.triprecording

/** One trip's recording: the order it belongs to. */
class TripRecordingSession(val orderId: String)
