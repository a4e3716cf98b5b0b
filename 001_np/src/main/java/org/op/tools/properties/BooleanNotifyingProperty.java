/*
 * Stores a boolean as a Boolean, so setting the same boolean again runs no callback.
 */
package org.op.tools.properties;

public class BooleanNotifyingProperty extends BaseNotifyingProperty {
  // Methods
  public BooleanNotifyingProperty(Runnable onChange, boolean val) {
    super(onChange, new Boolean(val));
  }
  
  public boolean get(){
    return (Boolean) this.val;
  }
  
  public void set(boolean val) {
    super.set(new Boolean(val));
  }
}
