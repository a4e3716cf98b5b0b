/*
 * Holds one value and runs the change callback only when set stores a value that differs from the
 * current one.
 */
package org.op.tools.properties;

public abstract class BaseNotifyingProperty {
  // Fields
  protected Object val = null;
  private final Runnable onChange;
  
  // Constructors
  public BaseNotifyingProperty(Runnable onChange, Object val) {
    this.onChange = onChange;
    this.val = val;
  }
  
  // Methods
  public void set(Object val) {
    // Two nulls count as equal and one null against a value counts as a change; otherwise equals
    // decides.
    boolean update = false;

    if (val == null && this.val == null) {
    }
    else if (val == null && this.val != null) {
      update = true;
    }
    else if (val != null && this.val == null) {
      update = true;
    }
    else if (! val.equals(this.val)) {
      update = true;
    }
    
    if (update) {
      this.val = val;
      if (onChange != null) {
        onChange.run();
      }
    }
  }
}
