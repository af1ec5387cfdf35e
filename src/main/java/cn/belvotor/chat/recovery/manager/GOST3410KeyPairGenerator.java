/*
 * Builds GOST 3410 key pairs through the standard KeyPairGenerator interface, backed by a Bouncy
 * Castle generator engine. Passing a parameter spec to initialize converts its public-key values
 * p, q and a into engine parameters and stores the spec. If generateKeyPair runs before that, it
 * first installs the CryptoPro A parameter set with a fresh SecureRandom. Each generated raw pair
 * is wrapped as JCA keys together with the stored spec.
 */
package cn.belvotor.chat.recovery.manager;

import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import org.bouncycastle.asn1.cryptopro.CryptoProObjectIdentifiers;
import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.params.GOST3410KeyGenerationParameters;
import org.bouncycastle.crypto.params.GOST3410Parameters;
import org.bouncycastle.crypto.params.GOST3410PrivateKeyParameters;
import org.bouncycastle.crypto.params.GOST3410PublicKeyParameters;
import org.bouncycastle.jcajce.provider.asymmetric.gost.BCGOST3410PrivateKey;
import org.bouncycastle.jcajce.provider.asymmetric.gost.BCGOST3410PublicKey;
import org.bouncycastle.jce.spec.GOST3410ParameterSpec;
import org.bouncycastle.jce.spec.GOST3410PublicKeyParameterSetSpec;

public class GOST3410KeyPairGenerator
        extends KeyPairGenerator
{
    public GOST3410KeyGenerationParameters params;
    /**
     * The engine keeps the parameters from the last setParameters call, so every pair after that
     * uses them until they are set again.
     */
    public org.bouncycastle.crypto.generators.GOST3410KeyPairGenerator engine = new org.bouncycastle.crypto.generators.GOST3410KeyPairGenerator();

    public int strength = 1024;
    public SecureRandom random = null;
    /**
     * Stays false until setParameters has run, and that is what triggers the default parameters in
     * generateKeyPair.
     */
    public boolean initialised = false;
    public GOST3410ParameterSpec gost3410Params;

    public GOST3410KeyPairGenerator()
    {
        super("GOST3410");
    }

    public final void setParameters(GOST3410ParameterSpec gost3410ParameterSpec, SecureRandom random) {

        GOST3410PublicKeyParameterSetSpec gost3410P = gost3410ParameterSpec.getPublicKeyParameters();
        // Only p, q and a from the spec's public-key set feed the engine, and the given random
        // becomes its randomness source.
        params = new GOST3410KeyGenerationParameters(random, new GOST3410Parameters(gost3410P.getP(), gost3410P.getQ(), gost3410P.getA()));

        engine.init(params);

        // This flag and the stored spec are set only after engine.init returns, so a failing init
        // leaves the generator still uninitialised.
        initialised = true;
        gost3410Params = gost3410ParameterSpec;
    }

    @Override
    public KeyPair generateKeyPair() {
        if (!initialised) {
            // The default is the CryptoPro A set, looked up by its object identifier string.
            setParameters(new GOST3410ParameterSpec(CryptoProObjectIdentifiers.gostR3410_94_CryptoPro_A.getId()), new SecureRandom());
        }

        AsymmetricCipherKeyPair pair = engine.generateKeyPair();
        // The engine's output is cast to GOST 3410 parameter types, which holds because the engine
        // was set up with GOST 3410 generation parameters.
        GOST3410PublicKeyParameters pub = (GOST3410PublicKeyParameters)pair.getPublic();
        GOST3410PrivateKeyParameters priv = (GOST3410PrivateKeyParameters)pair.getPrivate();

        // Both keys carry the same stored spec, so the public and private keys describe the same
        // domain parameters.
        return new KeyPair(GOST3410Keys.publicKey(pub, gost3410Params), GOST3410Keys.privateKey(priv, gost3410Params));
    }

    @Override
    public void initialize(int strength, SecureRandom random) {
        this.strength = strength;
        this.random = random;
    }

    @Override
    public void initialize(AlgorithmParameterSpec params, SecureRandom random)
            throws InvalidAlgorithmParameterException
    {
        // Any other spec type is rejected before any state changes, so an earlier configuration
        // stays in effect.
        if (!(params instanceof GOST3410ParameterSpec)) {
            throw new InvalidAlgorithmParameterException("parameter object not a GOST3410ParameterSpec");
        }

        setParameters((GOST3410ParameterSpec)params, random);
    }
}
