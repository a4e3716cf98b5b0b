/*
 * Holds a Color: a Color with equal components counts as unchanged and triggers nothing.
 */
package org.op.tools.properties;

import java.awt.Color;

public class ColorNotifyingProperty extends BaseNotifyingProperty {
  // Methods
  public ColorNotifyingProperty(Runnable onChange, Color val) {
    super(onChange, val);
  }
  
  public Color get(){
    return (Color) this.val;
  }
  
  public void set(Color val) {
    super.set(val);
  }
}
