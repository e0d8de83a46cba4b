/*
 * Keeps a text view's companion view out of the accessibility tree while touch exploration is on
 * and puts it back when exploration is off. Instances are keyed on their wrapper, so any two
 * listeners built for equal wrappers compare equal.
 */
package app.access;

import app.common.WindowInsetsBase;

import app.textfield.AutoCompleteHolder;
import app.textfield.TouchWrapper;

import android.view.View;
import android.view.accessibility.AccessibilityManager;

public final class TouchExplorationListener implements AccessibilityManager.TouchExplorationStateChangeListener {
        public final TouchWrapper wrapper;

        public TouchExplorationListener(TouchWrapper wrapper) {
          this.wrapper = wrapper;
        }

        /**
         * Equality and hashCode both delegate to the wrapper, so a freshly built listener matches
         * one already held in a hash-based collection.
         */
        @Override
        public boolean equals(Object obj) {
          if (this == obj) return true;
          if (!(obj instanceof TouchExplorationListener other)) return false;    
          return wrapper.equals(other.wrapper);
        }

        @Override
        public int hashCode() {
          return wrapper.hashCode();
        }

        @Override
        public void onTouchExplorationStateChanged(boolean enabled) {
          // The wrapper's holder must be an AutoCompleteHolder; any other type throws
          // ClassCastException here.
          AutoCompleteHolder holder = (AutoCompleteHolder) wrapper.holder;
          // Nothing changes when there is no text view or when WindowInsetsBase.isAttached returns
          // true for it.
          if (holder.textView == null || WindowInsetsBase.isAttached(holder.textView)) return;
          // When exploration is enabled the view is hidden (NO), and when it is disabled the view
          // is exposed (YES).
          int mode = enabled ? View.IMPORTANT_FOR_ACCESSIBILITY_NO
              : View.IMPORTANT_FOR_ACCESSIBILITY_YES;    
          holder.view.setImportantForAccessibility(mode);
        }
      }
