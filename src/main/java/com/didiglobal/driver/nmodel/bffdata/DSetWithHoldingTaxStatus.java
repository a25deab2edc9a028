package com.didiglobal.driver.nmodel.bffdata;

import com.garvidor.didi.tnet.NBaseResponse;

/**
 * The answer to saving the driver's withholding-tax choices: only its result code and message.
 */
public class DSetWithHoldingTaxStatus extends NBaseResponse {
}
