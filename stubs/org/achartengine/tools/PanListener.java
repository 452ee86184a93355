// Stand-in for the achartengine chart library (not served by any registry): told after a pan moved the range.
package org.achartengine.tools;

public interface PanListener {
    void panApplied();
}
