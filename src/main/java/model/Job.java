/*
 * Holds only a job's ulds list, which Selector reads item counts from.
 */
package model;

import java.util.List;

public class Job {

  public List<ULD> ulds;

}
