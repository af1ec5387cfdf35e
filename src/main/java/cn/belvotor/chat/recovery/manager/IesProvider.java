/*
 * Registers the IES and ECIES AlgorithmParameters entries with an AlgorithmRegistry. Both map to
 * the same parameters class under the shared package prefix.
 */
package cn.belvotor.chat.recovery.manager;

// IES提供者配置类
public class IesProvider {

    /**
     * Prefix joined with a simple class name to form the fully qualified implementation name.
     */
    public static final String PROVIDER_PACKAGE = "org.bouncycastle.jcajce.provider.asymmetric.ies.";

    public static class IesRegistrar extends AlgorithmRegistrar {
        @Override
        public void registerAlgorithms(AlgorithmRegistry provider) {
            // 注册AlgorithmParameters.IES
            provider.addAlgorithm("AlgorithmParameters.IES", 
                PROVIDER_PACKAGE + "AlgorithmParametersSpi");
            
            // 注册AlgorithmParameters.ECIES
            provider.addAlgorithm("AlgorithmParameters.ECIES",
                PROVIDER_PACKAGE + "AlgorithmParametersSpi");
        }
    }
}
