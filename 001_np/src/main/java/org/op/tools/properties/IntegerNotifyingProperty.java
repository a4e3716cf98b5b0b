/*
 * Holds an int, boxed so that the base class compares values with equals rather than identity.
 */
package org.op.tools.properties;

public class IntegerNotifyingProperty extends BaseNotifyingProperty {
  // Methods
  public IntegerNotifyingProperty(Runnable onChange, int val) {
    super(onChange, new Integer(val));
  }
  
  public int get(){
    return (Integer) this.val;
  }
  
  public void set(int val) {
    super.set(new Integer(val));
  }
}
