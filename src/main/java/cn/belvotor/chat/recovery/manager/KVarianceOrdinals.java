/*
 * Builds a table indexed by KVariance ordinal when the class loads, mapping INVARIANT to 1, IN to
 * 2 and OUT to 3. The table length follows KVariance.values(), so any ordinal not set here keeps
 * the value 0.
 */
package cn.belvotor.chat.recovery.manager;

import kotlin.Metadata;
import kotlin.reflect.KVariance;

@Metadata(bv = {1, 0, 3}, k = 3, mv = {1, 4, 0})
public final class KVarianceOrdinals {
    // Maps each KVariance ordinal to its branch index in when-expressions.
    public static final int[] $SwitchMap$kotlin$reflect$KVariance = new int[KVariance.values().length];

    static {
        $SwitchMap$kotlin$reflect$KVariance[KVariance.INVARIANT.ordinal()] = 1;
        $SwitchMap$kotlin$reflect$KVariance[KVariance.IN.ordinal()] = 2;
        $SwitchMap$kotlin$reflect$KVariance[KVariance.OUT.ordinal()] = 3;
    }
}
