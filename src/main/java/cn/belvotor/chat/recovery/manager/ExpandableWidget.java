package cn.belvotor.chat.recovery.manager;

import androidx.annotation.IdRes;

/**
 * Expandable view that can also name, by id, a child view to anchor its expanded state.
 */
public interface ExpandableWidget extends Expandable {

  /** Id of a child view used as the expanded state anchor. */
  @IdRes
  int getExpandedComponentIdHint();

  /** Sets the id of a child view used as the expanded state anchor. */
  void setExpandedComponentIdHint(@IdRes int expandedComponentIdHint);
}
