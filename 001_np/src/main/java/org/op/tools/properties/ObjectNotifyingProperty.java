/*
 * Holds any object and sets it through the base set(Object) with its equals check.
 */
package org.op.tools.properties;

public class ObjectNotifyingProperty extends BaseNotifyingProperty {
  // Methods
  public ObjectNotifyingProperty(Runnable onChange, Object val) {
    super(onChange, val);
  }
  
  public Object get(){
    return this.val;
  }
}
