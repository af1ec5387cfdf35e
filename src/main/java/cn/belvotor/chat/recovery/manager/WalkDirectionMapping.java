/*
 * Maps each FileWalkDirection ordinal to a fixed case number, 1 for TOP_DOWN and 2 for BOTTOM_UP,
 * with any other entry left at 0; a switch can branch on these numbers.
 */
package cn.belvotor.chat.recovery.manager;

import kotlin.Metadata;
import kotlin.io.FileWalkDirection;

@Metadata(
   mv = {1, 4, 0},
   bv = {1, 0, 3},
   k = 3
)
public final class WalkDirectionMapping {
   public static final int[] $SwitchMap$kotlin$io$FileWalkDirection = new int[FileWalkDirection.values().length];

   static {
      $SwitchMap$kotlin$io$FileWalkDirection[FileWalkDirection.TOP_DOWN.ordinal()] = 1;
      $SwitchMap$kotlin$io$FileWalkDirection[FileWalkDirection.BOTTOM_UP.ordinal()] = 2;
   }
}
