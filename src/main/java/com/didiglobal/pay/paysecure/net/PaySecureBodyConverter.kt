package com.didiglobal.pay.paysecure.net

import com.didichuxing.foundation.gson.GsonDeserializer
import java.lang.reflect.Type

/** Reads a pay-secure reply (its JSON envelope) into the type that the call's callback waits for. */
class PaySecureBodyConverter<T>(type: Type) : GsonDeserializer<T>(type)
