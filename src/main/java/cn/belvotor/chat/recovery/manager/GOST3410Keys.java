package cn.belvotor.chat.recovery.manager;

import java.lang.reflect.Constructor;

import org.bouncycastle.crypto.params.GOST3410PrivateKeyParameters;
import org.bouncycastle.crypto.params.GOST3410PublicKeyParameters;
import org.bouncycastle.jcajce.provider.asymmetric.gost.BCGOST3410PrivateKey;
import org.bouncycastle.jcajce.provider.asymmetric.gost.BCGOST3410PublicKey;
import org.bouncycastle.jce.spec.GOST3410ParameterSpec;

/**
 * Wraps generated GOST 34.10 key parameters in BouncyCastle's JCA keys, each carrying the spec
 * that produced it. Those (parameters, spec) constructors are package-private in bcprov 1.70, so
 * they are called through reflection.
 */
public class GOST3410Keys {
    public static BCGOST3410PublicKey publicKey(GOST3410PublicKeyParameters pub, GOST3410ParameterSpec spec) {
        return construct(BCGOST3410PublicKey.class, GOST3410PublicKeyParameters.class, pub, spec);
    }

    public static BCGOST3410PrivateKey privateKey(GOST3410PrivateKeyParameters priv, GOST3410ParameterSpec spec) {
        return construct(BCGOST3410PrivateKey.class, GOST3410PrivateKeyParameters.class, priv, spec);
    }

    public static <T> T construct(Class<T> keyClass, Class<?> paramsClass, Object params, GOST3410ParameterSpec spec) {
        try {
            Constructor<T> constructor = keyClass.getDeclaredConstructor(paramsClass, GOST3410ParameterSpec.class);
            constructor.setAccessible(true);
            return constructor.newInstance(params, spec);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + keyClass.getSimpleName(), e);
        }
    }
}
