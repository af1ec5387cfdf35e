/*
 * Keeps a list of registered SlideLayout views. closeOthers closes and unregisters every entry
 * except the given layout, and closeAll does this for every non-null entry. Each returns whether
 * anything was closed. setRegistered adds or removes a layout; registering the same layout twice
 * puts it in the list twice.
 */
package cn.belvotor.chat.recovery.manager;

import cn.misatix.data.chatrecoverlib.view.SlideLayout;

import java.util.ArrayList;
import java.util.List;

public class SlideLayoutGroup {
    public final List<SlideLayout> layouts = new ArrayList<SlideLayout>();

    public boolean closeOthers(final SlideLayout layout){
        if(layouts.size() <= 0) return false;

        boolean changed = false;
        for(int i=0; i < layouts.size(); i++){
            SlideLayout sl = layouts.get(i);
            // Null entries and the given layout itself stay in the list.
            if(sl != null && sl != layout){
                sl.close();
                layouts.remove(sl);
                // remove(Object) shifts later elements left, so stepping i back keeps the next
                // element from being skipped.
                i--;
                changed = true;
            }
        }
        return changed;
    }

    public boolean closeAll(){
        if(layouts.size() <= 0) return false;

        boolean changed = false;
        for(int i=0; i < layouts.size(); i++){
            SlideLayout sl = layouts.get(i);
            // Null entries are skipped and remain, so the list can still hold nulls after this
            // returns.
            if(sl != null){
                sl.close();
                layouts.remove(sl);
                i--;
                changed = true;
            }
        }

        return changed;
    }

    public void setRegistered(SlideLayout sl, final boolean registered){
        if(registered)
            layouts.add(sl);
        else
            layouts.remove(sl);
    }
}
