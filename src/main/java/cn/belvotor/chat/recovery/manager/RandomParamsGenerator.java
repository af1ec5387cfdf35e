/*
 * Key-generation parameters bound to a CurveDomain.
 */
package cn.belvotor.chat.recovery.manager;

import java.security.SecureRandom;

public class RandomParamsGenerator
    extends KeyParameters
{
    public CurveDomain parameters;

    public RandomParamsGenerator(
        SecureRandom random,
        CurveDomain    parameters)
    {
        // The strength passed to the superclass is the last bit size minus the first. For {64,
        // 128, 256} that is 192.
        super(random, parameters.getBitSizes()[parameters.getBitSizes().length - 1] - parameters.getBitSizes()[0]);

        this.parameters = parameters;
    }

    public CurveDomain getParameters()
    {
        return parameters;
    }
}
