/*
 * Holds coefficient tables for o1 = n - v1 quadratic polynomials, using FieldMath's arithmetic.
 * transform substitutes values for the first v1 variables, which turns the polynomials into a
 * linear system in the remaining o1. Keys are either generated from a SecureRandom or rebuilt from
 * stored byte sizes and arrays. equals and hashCode cover all sizes and tables.
 */
package cn.belvotor.chat.recovery.manager;

import java.security.SecureRandom;

public class MultivariateKey {

    public int v1;
    public int n;
    public int o1;
    public short[][][] coeffA;
    public short[][][] coeffB;
    public short[][] coeffC;
    public short[] coeffD;

    /**
     * Each coefficient is a random value masked to 0..255 and kept in a short. The table shapes
     * are coeffA o1 x o1 x v1, coeffB o1 x v1 x v1, coeffC o1 x n and coeffD o1. A v1 greater than
     * n makes o1 negative, and allocation throws NegativeArraySizeException.
     */
    public MultivariateKey(int v1, int n, SecureRandom sr) {
        this.v1 = v1;
        this.n = n;
        this.o1 = n - v1;

        this.coeffA = new short[o1][o1][v1];
        this.coeffB = new short[o1][v1][v1];
        this.coeffC = new short[o1][n];
        this.coeffD = new short[o1];

        for (int k = 0; k < o1; k++)
            for (int i = 0; i < o1; i++)
                for (int j = 0; j < v1; j++)
                    coeffA[k][i][j] = (short)(sr.nextInt() & 0xff);
        for (int k = 0; k < o1; k++)
            for (int i = 0; i < v1; i++)
                for (int j = 0; j < v1; j++)
                    coeffB[k][i][j] = (short)(sr.nextInt() & 0xff);
        for (int k = 0; k < o1; k++)
            for (int i = 0; i < n; i++)
                coeffC[k][i] = (short)(sr.nextInt() & 0xff);
        for (int i = 0; i < o1; i++)
            coeffD[i] = (short)(sr.nextInt() & 0xff);

    }

    /**
     * Sizes are read as unsigned bytes, so (byte) -56 gives 200. The arrays are kept as given, and
     * their shapes are not checked against v1 and n.
     */
    public MultivariateKey(byte v1, byte n, short[][][] coeffA, short[][][] coeffB, short[][] coeffC, short[] coeffD) {
        this.v1 = v1 & 0xff;
        this.n = n & 0xff;
        this.o1 = this.n - this.v1;
        this.coeffA = coeffA;
        this.coeffB = coeffB;
        this.coeffC = coeffC;
        this.coeffD = coeffD;
    }

    public short[][][] getCoeffA() {
        return coeffA;
    }

    public short[][][] getCoeffB() {
        return coeffB;
    }

    public short[] getCoeffD() {
        return coeffD;
    }

    public short[][] getCoeffC() {
        return coeffC;
    }

    public int getV1() {
        return v1;
    }

    public int getO1() {
        return o1;
    }

    public int getN() {
        return n;
    }

    /**
     * x needs at least v1 entries; only x[0..v1-1] are read. Row k of the o1 x (o1+1) result is
     * equation k. Column i < o1 holds the sum of coeffA[k][i][j]*x[j] plus coeffC[k][v1+i]. Column
     * o1 holds the coeffB quadratic terms, plus coeffC[k][0..v1-1] times x, plus coeffD[k]. For
     * example, v1 = 3 and n = 5 give a 2 x 3 matrix.
     */
    public short[][] transform(short[] x)
    {
        int i, j, k;
        short tmp;
        short[] result = new short[o1];
        short[][] matrixres = new short[o1][o1+1];

        for (k = 0; k < o1; k++)
            for (i = 0; i < v1; i++)
                for (j = 0; j < v1; j++)
                {
                    tmp = FieldMath.multiply(FieldMath
                            .multiply(coeffB[k][i][j], x[i]), x[j]);
                    result[k] = FieldMath.add(result[k], tmp);
                }

        for (k = 0; k < o1; k++)
            for (i = 0; i < o1; i++)
                for (j = 0; j < v1; j++)
                {
                    tmp = FieldMath.multiply(coeffA[k][i][j], x[j]);
                    matrixres[k][i] = FieldMath.add(matrixres[k][i], tmp);
                }

        for (k = 0; k < o1; k++)
            for (i = 0; i < v1; i++)
            {
                tmp = FieldMath.multiply(coeffC[k][i], x[i]);
                result[k] = FieldMath.add(result[k], tmp);
            }

        // add the linear coefficients of the remaining variables
        for (k = 0; k < o1; k++)
            for (i = v1; i < n; i++)
                matrixres[k][i-v1] = FieldMath.add(coeffC[k][i], matrixres[k][i-v1]);

        for (k = 0; k < o1; k++)
            result[k] = FieldMath.add(result[k], coeffD[k]);

        for (k = 0; k < o1; k++)
            matrixres[k][o1] = result[k];

        return matrixres;
    }

    @Override
    public boolean equals(Object other)
    {
        if (null == other || !(other instanceof MultivariateKey)) {
            return false;
        }

        MultivariateKey otherKey = (MultivariateKey)other;

        return (this.v1 == otherKey.getV1())
                && (this.n == otherKey.getN())
                && (this.o1 == otherKey.getO1())
                && ArrayCompare.areEqual3D(this.coeffA, otherKey.getCoeffA())
                && ArrayCompare.areEqual3D(this.coeffB, otherKey.getCoeffB())
                && ArrayCompare.areEqual2D(this.coeffC, otherKey.getCoeffC())
                && ArrayCompare.areEqual1D(this.coeffD, otherKey.getCoeffD());
    }

    /**
     * Combines fields by repeated multiply-by-37-and-add: v1 = 2, n = 5, o1 = 3 give 2*37+5 = 79
     * and then 79*37+3 = 2926, before the tables are mixed in.
     */
    @Override
    public int hashCode()
    {
        int hash = v1;
        hash = hash * 37 + n;
        hash = hash * 37 + o1;
        hash = hash * 37 + ArrayHashUtils.hash3D(coeffA);
        hash = hash * 37 + ArrayHashUtils.hash3D(coeffB);
        hash = hash * 37 + ArrayHashUtils.hash2D(coeffC);
        hash = hash * 37 + ArrayHashUtils.hash1D(coeffD);

        return hash;
    }
}
