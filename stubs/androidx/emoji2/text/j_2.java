// Stand-in for the AndroidX emoji2 library's emoji data loader interface, which hands its load to
// the receiver stand-in androidx.activity.q_2.
package androidx.emoji2.text;

import androidx.activity.q_2;

public interface j_2 {
    void load(q_2 listener);
}
