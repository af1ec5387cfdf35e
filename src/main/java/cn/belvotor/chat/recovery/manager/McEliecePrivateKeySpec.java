/*
 * Holds a private key's parts as plain arrays for use as a KeySpec: two short matrices, two short
 * vectors, an int permutation and MultivariateKey polynomials. The constructor stores each
 * reference as given, and each getter returns that same reference. A caller changing a returned
 * array therefore changes the spec, and nothing checks sizes or nulls.
 */
package cn.belvotor.chat.recovery.manager;

import java.security.spec.KeySpec;

public class McEliecePrivateKeySpec implements KeySpec, Marker {
    public short[][] matrixS;
    public short[][] matrixT;
    public int[] permutation;
    public MultivariateKey[] polynomials;
    public short[] vectorA;
    public short[] vectorB;

    public McEliecePrivateKeySpec(short[][] matrixS2, short[] vectorA2, short[][] matrixT2, short[] vectorB2, int[] permutation2, MultivariateKey[] polynomials2) {
        this.matrixS = matrixS2;
        this.vectorA = vectorA2;
        this.matrixT = matrixT2;
        this.vectorB = vectorB2;
        this.permutation = permutation2;
        this.polynomials = polynomials2;
    }

    public short[] getVectorA() {
        return this.vectorA;
    }

    public short[] getVectorB() {
        return this.vectorB;
    }

    public short[][] getMatrixS() {
        return this.matrixS;
    }

    public short[][] getMatrixT() {
        return this.matrixT;
    }

    public int[] getPermutation() {
        return this.permutation;
    }

    public MultivariateKey[] getPolynomials() {
        return this.polynomials;
    }
}
