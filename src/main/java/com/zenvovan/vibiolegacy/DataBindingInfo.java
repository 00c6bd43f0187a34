/*
 * An empty public class with only a no-argument constructor and no state.
 */
package com.zenvovan.vibiolegacy;

public class DataBindingInfo {
  public DataBindingInfo() {
  }
}
