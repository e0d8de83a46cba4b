// Stand-in for the AndroidX emoji2 library (not served here): its emoji data loader interface.
package androidx.emoji2.text;

import androidx.activity.q_2;

public interface j_2 {
    void a(q_2 listener);
}
