/*
 * Stays empty because Selector counts entries and reads none of their fields.
 */
package model;

public class PlacedItem {

}
