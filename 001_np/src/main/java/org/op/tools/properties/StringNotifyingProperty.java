/*
 * Holds a String: text with equal content runs no callback, and null is allowed.
 */
package org.op.tools.properties;

public class StringNotifyingProperty extends BaseNotifyingProperty {
  // Methods
  public StringNotifyingProperty(Runnable onChange, String val) {
    super(onChange, val);
  }
  
  public String get(){
    return (String) this.val;
  }
  
  public void set(String val) {
    super.set(val);
  }
}
