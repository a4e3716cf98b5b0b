/*
 * Holds a double: because of Double.equals, setting NaN again stays silent while 0.0 then -0.0
 * counts as a change.
 */
package org.op.tools.properties;

public class DoubleNotifyingProperty extends BaseNotifyingProperty {
  // Methods
  public DoubleNotifyingProperty(Runnable onChange, double val) {
    super(onChange, new Double(val));
  }
  
  public double get(){
    return (Double) this.val;
  }
  
  public void set(double val) {
    super.set(new Double(val));
  }
}
