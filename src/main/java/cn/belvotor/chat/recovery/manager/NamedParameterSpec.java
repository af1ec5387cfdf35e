package cn.belvotor.chat.recovery.manager;

import java.security.spec.AlgorithmParameterSpec;

/**
 * This class specifies a set of parameters by name.
 */
public class NamedParameterSpec implements AlgorithmParameterSpec {
    // Name of the parameters.
    public String mName;

    /**
     * Create a new NamedParameterSpec.
     * @param  name   the name.
     */
    public NamedParameterSpec(String name) {
        // Stored as given, and getName returns it unchanged.
        mName = name;
    }

    /**
     * Get name of the NamedParameterSpec.
     * @return  name of the NamedParameterSpec.
     */
    public String getName() {
        return mName;
    }
}
