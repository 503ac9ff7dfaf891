/*
 * Carries the placed items that Selector counts, using the first ULD only.
 */
package model;

import java.util.List;

public class ULD {

  public List<PlacedItem> placedItems;

}
